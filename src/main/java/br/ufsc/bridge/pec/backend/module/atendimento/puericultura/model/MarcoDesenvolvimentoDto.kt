package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import java.time.LocalDate

/**
 * # DTO
 *
 * Implementação de DTO que representa um marco de desenvolvimento de crianças.
 */
data class MarcoDesenvolvimentoDto(
        override val id: Long,
        override val descricao: String = "",
        override val status: NeuroStatusAvaliacaoDbEnum = NeuroStatusAvaliacaoDbEnum.NAO_AVALIADO,
        override val dataAvaliacao: LocalDate? = null,
        val hint: String? = null,
        val alcancadoComMeses: Int? = null,
        val alcancadoComAnos: Int? = null,
        val faixaEtariaEnum: NeuroFaixaEtariaEnum? = null,
        val faixaEtariaInicio: Int? = null,
        val faixaEtariaFim: Int? = null,
        val descricaoFaixaEtaria: String? = null
) : AvaliacaoDesenvolvimentoDto
