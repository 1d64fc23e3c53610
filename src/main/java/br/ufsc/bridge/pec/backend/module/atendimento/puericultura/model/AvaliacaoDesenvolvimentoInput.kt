package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum

/** The status given in the attendance to an item of the development evaluation (and, for a milestone, the age reached). */
data class AvaliacaoDesenvolvimentoInput(
    val id: Long,
    val status: NeuroStatusAvaliacaoDbEnum,
    val alcancadoComMeses: Int? = null,
    val alcancadoComAnos: Int? = null,
)
