/*
 * Holds an assessment evolution entry with its surveillance types.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum

/**
 * Only tiposVigilancia lacks a default, so callers must always supply it.
 */
data class EvolucaoAvaliacaoInput(
    val id: Long? = null,
    val texto: String? = null,
    val tiposVigilancia: List<VigilanciaEmSaudeBucalDbEnum>,
    val necessidadeProtese: Boolean? = null
)
