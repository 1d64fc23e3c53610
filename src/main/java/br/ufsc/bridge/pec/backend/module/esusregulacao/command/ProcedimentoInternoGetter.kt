/*
 * Property reference that reads procedimentoInterno from a SolicitacaoEsusRegulacaoEnvioDto when
 * invoked.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto

val procedimentoInternoGetter = SolicitacaoEsusRegulacaoEnvioDto::procedimentoInterno
