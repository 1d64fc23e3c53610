/*
 * Builds the SdcDto for a patient record: the pregnancy and lactation flags plus the citizen's age
 * in years, months and days at the given attendance date. The birth date from one query is
 * converted to LocalDate and passed to DateUtils with atendProfData as the reference date. The
 * pregnancy data comes from a second query keyed by the same prontuarioId.
 */
package br.ufsc.bridge.pec.backend.module.sdc.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoDataNascimentoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoGestanteDtoByProntuarioGrupoIdQuery
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcDto
import org.springframework.stereotype.Component
import java.time.LocalDate

@Component
class SdcDtoByProntuarioId(
    private val cidadaoDataNascimentoByProntuarioIdQuery: CidadaoDataNascimentoByProntuarioIdQuery,
    private val cidadaoGestanteDtoByProntuarioGrupoIdQuery: CidadaoGestanteDtoByProntuarioGrupoIdQuery,
) {
    fun execute(prontuarioId: Long, atendProfData: LocalDate): SdcDto {
        val cidadaoDataNascimento = cidadaoDataNascimentoByProntuarioIdQuery.execute(prontuarioId)
        val cidadaoIdadeEmAnos = DateUtils.getIdadeEmAnos(DateUtils.asLocalDate(cidadaoDataNascimento), atendProfData).toInt()
        val cidadaoIdadeEmMeses = DateUtils.getIdadeEmMeses(DateUtils.asLocalDate(cidadaoDataNascimento), atendProfData).toInt()
        val cidadaoIdadeEmDias = DateUtils.daysBetweenLocalDates(DateUtils.asLocalDate(cidadaoDataNascimento), atendProfData).toInt()
        val cidadaoGestanteDto = cidadaoGestanteDtoByProntuarioGrupoIdQuery.execute(prontuarioId)

        // The arguments are positional, so the three Int ages must stay in years, months, days
        // order; swapping them still compiles but mislabels the values.
        return SdcDto(
            cidadaoGestanteDto.gestante,
            cidadaoGestanteDto.lactante,
            cidadaoIdadeEmAnos,
            cidadaoIdadeEmMeses,
            cidadaoIdadeEmDias
        )
    }
}
