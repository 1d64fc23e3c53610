package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import java.time.LocalDate

/** A phenotypic change of the child, with its last status on the record. */
data class AlteracaoFenotipicaDto(
    override val id: Long,
    override val descricao: String = "",
    override val status: NeuroStatusAvaliacaoDbEnum = NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
    override val dataAvaliacao: LocalDate? = null,
) : AvaliacaoDesenvolvimentoDto
