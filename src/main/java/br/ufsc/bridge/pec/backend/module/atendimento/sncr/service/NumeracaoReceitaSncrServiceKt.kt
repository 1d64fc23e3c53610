@file:JvmName("NumeracaoReceitaSncrServiceKt")

package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.gov.bradebex.esus.enums.TipoReceita

/**
 * Evaluated once, in enum declaration order, keeping only types where isSncr is true.
 */
internal val TIPOS_RECEITA_SNCR = TipoReceita.entries.filter(TipoReceita::isSncr)
