/*
 * Builds the Acompanhamento de Condições de Saúde report as a PDF and reports its progress per
 * user. generatePdf creates a temporary file record marked PROCESSANDO, fetches the report rows
 * through getDadosRelatorio, and picks the IVCF-20 or the standard Jasper template. buildFilters
 * then lists the applied filters in the header, and the generated bytes are stored and published.
 * Every step after the record is created sits inside one try block, so a failure marks the record
 * ERRO and publishes an error message instead of propagating.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.generator

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command.AcompanhamentoCondicaoSaudePagingQuery
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.common.AcompanhamentoCondicaoSaudeFormatter
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeParamsDto
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.publisher.AcompanhamentoCondicaoSaudePublisher
import br.ufsc.bridge.pec.backend.module.arquivo.model.ArquivoTemporarioDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.common.BuscaAtivaVacinacaoFormatter
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioFormatoEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioIdentificadorEnum
import br.ufsc.bridge.pec.model.arquivo.ArquivoTemporarioStatusEnum
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.report.JasperGeneratorBuilder

import javax.persistence.QueryTimeoutException

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

@Component
class AcompanhamentoCondicaoSaudePdfGenerator(
    private val acompanhamentoCondicaoSaudePagingQuery: AcompanhamentoCondicaoSaudePagingQuery,
    private val dao: DAO,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val instrumentationService: InstrumentationService,
    private val oldPecService: OldPecService,
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val publisher: AcompanhamentoCondicaoSaudePublisher
) {

    companion object {
        /**
         * Name under which InstrumentationService measures each PDF generation run.
         */
        const val GRAFLUX_PDF_OPERATION_NAME = "AcompanhamentoCondicaoSaudePdfGenerator::GeneratePDF"
    }

    /**
     * Template used when the filter carries IVCF data; the TRIA variant has no template of its own
     * and reuses the standard one.
     */
    private val RELATORIO_COM_IVCF_JASPER_PATH: String =
        "/jasper/acompanhamentoCondicoesSaude/acompanhamento_condicoes_saude_ivcf"
    private val RELATORIO_JASPER_PATH: String = "/jasper/acompanhamentoCondicoesSaude/acompanhamento_condicoes_saude"
    private val logger: Logger = LoggerFactory.getLogger(AcompanhamentoCondicaoSaudePdfGenerator::class.java)

    /**
     * The two catch blocks below keep exceptions inside this method, so the surrounding
     * transaction still sees a normal return after a failed generation.
     */
    @Transactional
    fun generatePdf(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        userPrincipal: UserPrincipal,
        lotacaoId: Long
    ) {
        // Computed once and passed to both determinePdfType and buildFilters, so the chosen
        // template and the IVCF/TRIA header filters always agree.
        val isIvcfPrint = filtro.hasIvcf()
        val isTriaPrint = filtro.hasTria()

        instrumentationService.executeMeasuring(GRAFLUX_PDF_OPERATION_NAME) {

            // The record is created before the try block because both catch handlers need its id
            // to set the ERRO status.
            val arquivo = oldPecService.saveArquivoAsProcessando(
                userPrincipal.usuario.id,
                ArquivoTemporarioIdentificadorEnum.RELATORIO_ACOMPANHAMENTO_CONDICAO_SAUDE,
                ArquivoTemporarioFormatoEnum.PDF
            )

            // First notification to the user carries no content and no file id, only the PDF
            // format.
            publisher.publish(
                userPrincipal.usuario.id,
                ArquivoTemporarioDto(null, ArquivoTemporarioFormatoEnum.PDF)
            )

            try {
                // Each exception from the query, the permission check or Jasper generation from
                // here on is handled by one of the catch blocks below.
                val dadosReport = getDadosRelatorio(filtro, userPrincipal)
                val context = AuthContext.from(userPrincipal)
                val hasProblemasCondicoesPermission =
                    context.hasAccess(Resources.acompanhamentos.condicoesSaude.problemasCondicoes)

                val params = determinePdfType(isIvcfPrint)

                // The header receives the report title, the lotação header and footer info, the
                // data rows and the linked-teams message before the filters are added.
                val builder = JasperGeneratorBuilder.create(params.jasperPath)
                    .titulo(params.tituloRelatorio)
                    .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(lotacaoId))
                    .data(dadosReport)
                    .parametro("MENSAGEM_EQUIPES_VINCULADAS", params.mensagemEquipes)

                buildFilters(builder, filtro, hasProblemasCondicoesPermission, isIvcfPrint, isTriaPrint)

                val arquivoPdf = jasperCacheGenerator.generate(builder)

                oldPecService.updateArquivoAndStatus(
                    arquivo.id,
                    arquivoPdf,
                    ArquivoTemporarioStatusEnum.PRONTO
                )

                // The PDF byte array is converted to a List for the DTO. This message is published
                // only after the record is updated to PRONTO.
                publisher.publish(
                    userPrincipal.usuario.id,
                    ArquivoTemporarioDto(
                        arquivoPdf.toList(),
                        ArquivoTemporarioFormatoEnum.PDF
                    )
                )

            } catch (e: QueryTimeoutException) {
                // This handler must stay before the generic Exception handler, since
                // QueryTimeoutException is itself an Exception and would otherwise be caught
                // there. Only this case sends the user a message suggesting a retry or narrower
                // filters.
                oldPecService.updateArquivoStatus(arquivo, ArquivoTemporarioStatusEnum.ERRO)
                publisher.publish(
                    userPrincipal.usuario.id,
                    ArquivoTemporarioDto(
                        null,
                        ArquivoTemporarioFormatoEnum.PDF,
                        arquivo.id,
                        "A geração do relatório demorou mais que o esperado. Tente novamente ou refine os filtros."
                    )
                )
                logger.error("A geração de PDF de acompanhamento de condição de saúde demorou mais que o esperado.", e)
            } catch (e: Exception) {
                // For any other failure the user gets the file id without a message, and the
                // details go only to the log.
                oldPecService.updateArquivoStatus(arquivo, ArquivoTemporarioStatusEnum.ERRO)
                publisher.publish(
                    userPrincipal.usuario.id,
                    ArquivoTemporarioDto(
                        null,
                        ArquivoTemporarioFormatoEnum.PDF,
                        arquivo.id
                    )
                )
                logger.error("Erro inesperado ao gerar o relatório em PDF do Acompanhamento de Condições de Saúde", e)
            }

        }
    }

    /**
     * The IVCF flag alone chooses both the Jasper path and the printed title.
     */
    private fun determinePdfType(isIvcfPrint: Boolean): AcompanhamentoCondicaoSaudeParamsDto =
        if (isIvcfPrint)
            AcompanhamentoCondicaoSaudeParamsDto(
                RELATORIO_COM_IVCF_JASPER_PATH,
                "ACOMPANHAMENTO DE CONDIÇÕES DE SAÚDE - IVCF-20"
            )
        else
            AcompanhamentoCondicaoSaudeParamsDto(
                RELATORIO_JASPER_PATH,
                "ACOMPANHAMENTO DE CONDIÇÕES DE SAÚDE"
            )

    /**
     * Adds each applied filter as a labelled header entry. Its position comes from filterIndex, so
     * the order of the calls below sets the printed order.
     */
    private fun buildFilters(
        builder: JasperGeneratorBuilder,
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        hasProblemasCondicoesPermission: Boolean,
        isIvcfPrint: Boolean,
        isTriaPrint: Boolean
    ) {
        // Positions shift with the optional blocks. Without the problems/conditions permission,
        // Sexo gets index 2. With it, the three condition filters take 2 to 4 and Sexo gets 5.
        var filterIndex = 0

        builder.customFilter("Equipe responsável (Nome/INE)", parseEquipe(filtro.equipeResponsavelId), filterIndex++)
        builder.customFilter(
            "Microárea(s)",
            AcompanhamentoCidadaosVinculadosFormatter.formatMicroareas(filtro.microareas),
            filterIndex++
        )
        // The condition-related filters are printed only for users with access to the
        // problemasCondicoes resource, the same check generatePdf makes.
        if (hasProblemasCondicoesPermission) {
            builder.customFilter(
                "Grupo de condições prioritários",
                AcompanhamentoCondicaoSaudeFormatter.formatGrupoCondicao(filtro.grupoCondicao),
                filterIndex++
            )
            builder.customFilter(
                "Buscar problemas/condições", filtro.tipoFiltroLPC.descricao, filterIndex++
            )
            builder.customFilter(
                "CIAP2 e CID10",
                AcompanhamentoCondicaoSaudeFormatter.formatCiapCid(filtro.ciaps, filtro.cid10),
                filterIndex++
            )
        }
        builder.customFilter("Sexo", AcompanhamentoCondicaoSaudeFormatter.formatSexo(filtro.sexo), filterIndex++)
        builder.customFilter(
            "Identidade de gênero",
            AcompanhamentoCondicaoSaudeFormatter.formatIdentidadeGenero(filtro.identidadeGenero),
            filterIndex++
        )

        // When hasFaixaEtaria is not true, the isTrue block yields no value and the entry reads
        // Todas. The !! inside relies on hasFaixaEtaria having confirmed that faixaEtaria is set.
        builder.customFilter(
            "Faixa etária",
            isTrue(filtro.hasFaixaEtaria()) {
                BuscaAtivaVacinacaoFormatter.formatFaixaEtaria(filtro.faixaEtaria!!.faixaEtariaRange)
            } ?: "Todas",
            filterIndex++
        )
        builder.customFilter(
            "Raça/cor",
            AcompanhamentoCondicaoSaudeFormatter.formatRacaCor(filtro.racaCor),
            filterIndex++
        )
        builder.customFilter(
            "Período do último atendimento",
            AcompanhamentoCondicaoSaudeFormatter.formatPeriodoUltimoAtendimento(filtro.periodoUltimoAtendimento),
            filterIndex++
        )
        builder.customFilter("Lista temática", filtro.tematica.descricao, filterIndex++)
        // TRIA filters are added only when the filter has TRIA data. A null checkbox value is
        // printed as unchecked through the false default.
        if (isTriaPrint) {
            builder.customFilter(
                "Período do registro",
                AcompanhamentoCondicaoSaudeFormatter.formatPeriodoRegistroTria(filtro.periodoCadastroIndividual),
                filterIndex++
            )

            builder.customFilter(
                "Exibir apenas pessoas que vivem em domicílios em risco de insegurança alimentar",
                RelatorioGerencialCommonFormatter.checkProperty(filtro.riscoInsegurancaAlimentar ?: false),
                filterIndex++
            )
            builder.customFilter(
                "Exibir apenas pessoas que vivem em domicílios sem registro da TRIA no período",
                RelatorioGerencialCommonFormatter.checkProperty(filtro.semRegistroTriaNoPeriodo ?: false),
                filterIndex++
            )
        }
        // The IVCF fields are read with safe calls, so the formatters receive null when
        // filtro.ivcf is absent.
        if (isIvcfPrint) {
            builder.customFilter(
                "Índice",
                AcompanhamentoCondicaoSaudeFormatter.formatIvcfRiscoVulnerabilidadeEnum(filtro.ivcf?.riscoVulnerabilidade),
                filterIndex++
            )

            builder.customFilter(
                "Pontuação",
                AcompanhamentoCondicaoSaudeFormatter.formatIvcfPontuacaoMinAndMax(
                    filtro.ivcf?.pontuacaoMin,
                    filtro.ivcf?.pontuacaoMax
                ),
                filterIndex++
            )

            builder.customFilter(
                "Dimensões alteradas",
                AcompanhamentoCondicaoSaudeFormatter.formatIvcfSubgrupoPDF(filtro.ivcf?.subgrupo),
                filterIndex++
            )

            builder.customFilter(
                "Exibir apenas pessoas 60+ sem registro do IVCF-20",
                RelatorioGerencialCommonFormatter.checkProperty(filtro.ivcf?.exibirApenasCidadaosIdososSemIvcf ?: false),
                filterIndex + 1
            )
        }
        // Condição maternal is added only when set, and it always takes the last position.
        filtro.condicaoMaternal.notNull {
            builder.customFilter("Condição maternal", it.descricao, filterIndex++)
        }
    }

    /**
     * A null team id prints Sem equipe. Otherwise the Equipe entity is loaded through the DAO so
     * its name and INE can be formatted.
     */
    private fun parseEquipe(equipeResponsavelId: Long?): String? =
        if (equipeResponsavelId != null) {
            val equipe = dao.find(Equipe::class.java, equipeResponsavelId);
            AcompanhamentoCidadaosVinculadosFormatter.formatNomeIneEquipe(equipe.nome, equipe.ine)
        } else "Sem equipe";

    /**
     * Used by generatePdf for the report rows. It derives two access flags from the user:
     * hasProfEquipe is true when the current access has an equipeId, and isCoordenador reflects
     * access to the condicoesSaude equipes resource.
     */
    internal fun getDadosRelatorio(
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        userPrincipal: UserPrincipal
    ): List<AcompanhamentoCondicaoSaudeDto> {
        val hasProfEquipe = userPrincipal.acesso.equipeId != null
        val context = AuthContext.from(userPrincipal)
        val isCoordenador = context.hasAccess(Resources.acompanhamentos.condicoesSaude.equipes)

        // If the paging query returns null, the !! raises NullPointerException. Inside generatePdf
        // this lands in the generic catch and marks the file ERRO.
        return acompanhamentoCondicaoSaudePagingQuery.getDadosRelatorio(filtro, hasProfEquipe, isCoordenador)!!
    }
}
