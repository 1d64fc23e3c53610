/*
 * Writes the diabetes part of the report CSV: the header column names and, for each citizen, the
 * matching values in the same order. Both methods begin with the home-visit block from the
 * home-visit builder, then six fixed columns, then one weight/height date column when comMarts is
 * true, and end with the problem-list flag. A column added to one method must be added at the same
 * position in the other.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.generator.utils

import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv
import br.ufsc.bridge.pec.backend.integration.WriteableCsv
import br.ufsc.bridge.pec.backend.integration.addColumns
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.DiabetesConsolidadoReportDto
import br.ufsc.bridge.pec.backend.util.parseNullable

object AcompanhamentoCondicaoSaudeDiabetesCsvBuilder {
    fun buildHeaderDiabetes(reportWriterCsv: ReportWriteableCsv, comMarts: Boolean) {
        // The writer is cast to WriteableCsv to reach addColumns. A writer of any other type would
        // throw ClassCastException here.
        AcompanhamentoCondicaoSaudeVisitaDomiciliarCsvBuilder.buildHeaderVisitasDomiciliares(reportWriterCsv)
        (reportWriterCsv as WriteableCsv).addColumns(
            "Hemoglobina glicada",
            "Data da última avaliação de hemoglobina glicada",
            "Data da última solicitação de hemoglobina glicada",
            "Data da avaliação dos pés",
            "Data da última consulta",
            "Consultas (últimos 36 meses)"
        )

        // With comMarts false, seven diabetes columns follow the visit block, and with it true
        // there are eight.
        if (comMarts)
            (reportWriterCsv as WriteableCsv).addColumns("Data da última medição de peso e altura no mesmo dia")

        (reportWriterCsv as WriteableCsv).addColumns("Incluído na lista de problemas e condições")
    }

    fun buildBodyDiabetes(reportWriterCsv: ReportWriteableCsv, dto: DiabetesConsolidadoReportDto?, comMarts: Boolean) {
        // A null dto writes nothing at all, not even the home-visit cells, so the row has no
        // diabetes cells.
        if (dto == null)
            return
        AcompanhamentoCondicaoSaudeVisitaDomiciliarCsvBuilder.buildBodyVisitasDomiciliares(reportWriterCsv, dto.visitasDomiciliaresReportDto)
        (reportWriterCsv as WriteableCsv).addColumns(
            dto.valorExameHemoglobinaGlicada.parseNullable(),
            DateUtils.parseDate(dto.dataExameHemoglobinaGlicada).parseNullable(),
            DateUtils.parseDate(dto.dataSolicitacaoHemoglobinaGlicada).parseNullable(),
            DateUtils.parseDate(dto.dataAvaliacaoPes).parseNullable(),
            DateUtils.parseDate(dto.dataUltimaConsulta).parseNullable(),
            dto.qtdConsultas.parseNullable(),
        )

        // This must match the comMarts value given to the header. Otherwise the problem-list value
        // shifts one column away from its title.
        if (comMarts)
            (reportWriterCsv as WriteableCsv).addColumns(DateUtils.parseDate(dto.dataUltimaMedicaoPesoAltura).parseNullable())

        (reportWriterCsv as WriteableCsv).addColumns(SimNaoEnum.booleanToSimNao(dto.hasProblemaAtivoLpc)?.descricao.parseNullable())
    }
}
