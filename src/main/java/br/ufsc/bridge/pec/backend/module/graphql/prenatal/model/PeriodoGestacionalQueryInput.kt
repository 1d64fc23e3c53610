package br.ufsc.bridge.pec.backend.module.graphql.prenatal.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.ResultadoExamePreNatalInput
import java.time.LocalDate

/**
 * The gestational period asked for a prontuário on an attendance date. The exam results, DUM and
 * gestational-age source of the attendance in progress, when given, prevail over the persisted
 * ones. PreNatalService destructures it by position: keep the order.
 */
data class PeriodoGestacionalQueryInput(
    val prontuarioId: Long,
    val dataAtendimento: LocalDate,
    val resultadosExamesPreNatalAtendimentoAtual: List<ResultadoExamePreNatalInput> = emptyList(),
    val dum: LocalDate? = null,
    val dumAtendimentoAtual: LocalDate? = null,
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum? = null,
)
