/*
 * Routes CSV output of the condition-follow-up report to the builder for the chosen temática.
 * buildHeaderTematica writes that temática's column names, and buildBodyTematica writes one row's
 * values from the matching sub-DTO of AcompanhamentoCondicaoSaudeDto. The two must be called with
 * the same tematica and comMarts, otherwise the row cells will not line up under the header.
 * Neither method keeps any state, so the only coupling between them is the pair of parameters
 * passed in.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.generator.utils

import br.ufsc.bridge.pec.backend.integration.ReportWriteableCsv
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeTematicaEnum

object AcompanhamentoCondicaoSaudeCsvBuilder {
    /**
     * Writes header columns only, with no data. comMarts is passed on to the builders that take it
     * and is ignored for gestante/puérpera and saúde bucal.
     */
    fun buildHeaderTematica(
        reportWriterCsv: ReportWriteableCsv,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum,
        comMarts: Boolean,
    ) {
        when (tematica) {
            // The pré-natal/puerpério header takes no comMarts, so its column set here does not
            // depend on that flag.
            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA -> {
                AcompanhamentoCondicaoSaudeGestantePuerperaCsvBuilder.buildHeaderPreNatalPuerperio(reportWriterCsv)
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL -> {
                AcompanhamentoCondicaoSaudeHipertensaoCsvBuilder.buildHeaderHipertensao(reportWriterCsv, comMarts)
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES -> {
                AcompanhamentoCondicaoSaudeDiabetesCsvBuilder.buildHeaderDiabetes(reportWriterCsv, comMarts)
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL -> {
                AcompanhamentoCondicaoSaudeDesenvolvimentoInfantilCsvBuilder.buildHeaderDesenvolvimentoInfantil(
                    reportWriterCsv,
                    comMarts,
                )
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA -> {
                // comMarts is forwarded so the older-person header can add or omit the columns
                // that its body writes under the same flag.
                AcompanhamentoCondicaoSaudePessoaIdosaCsvBuilder.buildHeaderPessoaIdosa(reportWriterCsv, comMarts)
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER -> {
                AcompanhamentoCondicaoSaudeSaudeMulherCsvBuilder.buildHeaderSaudeMulher(reportWriterCsv, comMarts)
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_BUCAL -> {
                AcompanhamentoCondicaoSaudeSaudeBucalCsvBuilder.buildHeaderSaudeBucal(reportWriterCsv)
            }
        }
    }

    /**
     * Reads only the sub-DTO that belongs to tematica, and the other sub-DTOs of dto are not
     * touched. Each sub-builder decides what happens when its sub-DTO is null.
     */
    fun buildBodyTematica(
        reportWriterCsv: ReportWriteableCsv,
        tematica: AcompanhamentoCondicaoSaudeTematicaEnum,
        dto: AcompanhamentoCondicaoSaudeDto,
        comMarts: Boolean,
    ) {
        when (tematica) {
            AcompanhamentoCondicaoSaudeTematicaEnum.GESTANTE_PUERPERA -> {
                AcompanhamentoCondicaoSaudeGestantePuerperaCsvBuilder.buildBodyPreNatalPuerperio(
                    reportWriterCsv,
                    dto.preNatalPuerperioConsolidadoReportDto,
                )
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.HIPERTENSAO_ARTERIAL -> {
                AcompanhamentoCondicaoSaudeHipertensaoCsvBuilder.buildBodyHipertensao(
                    reportWriterCsv,
                    dto.hipertensaoConsolidadoReportDto,
                    comMarts,
                )
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.DIABETES -> {
                AcompanhamentoCondicaoSaudeDiabetesCsvBuilder.buildBodyDiabetes(
                    reportWriterCsv,
                    dto.diabetesConsolidadoReportDto,
                    comMarts,
                )
            }
            // Unlike the header branch, this body call receives the citizen's birth date and not
            // comMarts. Any column that depends on comMarts must therefore be settled inside that
            // builder without the flag.
            AcompanhamentoCondicaoSaudeTematicaEnum.DESENVOLVIMENTO_INFANTIL -> {
                AcompanhamentoCondicaoSaudeDesenvolvimentoInfantilCsvBuilder.buildBodyDesenvolvimentoInfantil(
                    reportWriterCsv,
                    dto.desenvolvimentoInfantilConsolidadoReportDto,
                    dto.dataNascimentoCidadao,
                )
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.PESSOA_IDOSA -> {
                AcompanhamentoCondicaoSaudePessoaIdosaCsvBuilder.buildBodyPessoaIdosa(
                    reportWriterCsv,
                    dto.pessoaIdosaConsolidadoReportDto,
                    comMarts,
                )
            }
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_MULHER -> {
                AcompanhamentoCondicaoSaudeSaudeMulherCsvBuilder.buildBodySaudeMulher(
                    reportWriterCsv,
                    dto.saudeMulherConsolidadoReportDto,
                    comMarts,
                )
            }
            // Saúde bucal gets no comMarts in either header or body, so its columns are fixed
            // here.
            AcompanhamentoCondicaoSaudeTematicaEnum.SAUDE_BUCAL -> {
                AcompanhamentoCondicaoSaudeSaudeBucalCsvBuilder.buildBodySaudeBucal(
                    reportWriterCsv,
                    dto.saudeBucalConsolidadoReportDto,
                )
            }
        }
    }
}
