package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import java.time.LocalDate

/** A risk factor for the child's development, with its last status on the record. */
data class FatorRiscoDto(
    override val id: Long,
    override val descricao: String = "",
    override val status: NeuroStatusAvaliacaoDbEnum = NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
    override val dataAvaliacao: LocalDate? = null,
) : AvaliacaoDesenvolvimentoDto
