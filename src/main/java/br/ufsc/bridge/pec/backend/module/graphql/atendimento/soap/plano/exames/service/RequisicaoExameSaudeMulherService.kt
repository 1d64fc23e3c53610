/*
 * Builds printable request forms for two women's-health exams, mammography and cervical
 * cytopathology, and returns each as the bytes produced by the cached Jasper report generator.
 * Each public print method first passes the request to the print auditor, then collects a header
 * and footer for the professional-attendance id, wraps them in a data object, and renders one
 * template with the issuing unit's header and footer info as the filter. The plain variants pass
 * the header and a possibly null footer straight into a shared DTO. The "ComDados" variants hand
 * header, footer and the whole input to an exam-specific builder. No state is shared between calls
 * beyond the injected collaborators.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.CidadaoReportDto
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.CidadaoReportCommand
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.SolicitacaoExameFooterCommand
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.SolicitacaoExameHeaderCommand
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.RequisicaoExameSaudeMulherDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameHeaderDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor.ImpressaoAtendimentoAuditor
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoExameSaudeMulherInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.ImpressaoRequisicaoRastreioCancerInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.RequisicaoExameCitopatologicoComDadosDtoBuilder
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command.RequisicaoExameMamografiaComDadosDtoBuilder
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Service

/**
 * Stateless Spring service whose injected queries, commands and builders are only read, so one
 * instance can serve concurrent print requests.
 */
@Service
class RequisicaoExameSaudeMulherService(
    private val cidadaoByAtendProfIdQuery: CidadaoByAtendimentoProfissionalIdQuery,
    private val cidadaoReportCommand: CidadaoReportCommand,
    private val solicitacaoExameHeaderCommand: SolicitacaoExameHeaderCommand,
    private val solicitacaoExameFooterCommand: SolicitacaoExameFooterCommand,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val impressaoAtendimentoAuditor: ImpressaoAtendimentoAuditor,
    private val jasperCacheGenerator: JasperCacheGenerator,
    private val requisicaoExameCitopatologicoComDadosDtoBuilder: RequisicaoExameCitopatologicoComDadosDtoBuilder,
    private val requisicaoExameMamografiaComDadosDtoBuilder: RequisicaoExameMamografiaComDadosDtoBuilder,
) {



    /**
     * Prints the mammography request with header and footer data only. The form is filled from the
     * attendance, not from extra input fields.
     */
    fun imprimirRequisicaoMamografia(
        input: ImpressaoRequisicaoExameSaudeMulherInput,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        // Auditing runs before any lookup or rendering, so a print that later fails has still
        // passed through the auditor. The third argument is null and the exam type is COMUM, the
        // same in all four print methods.
        impressaoAtendimentoAuditor.auditImprimirSolicitacaoExames(
            input.prontuarioId,
            input.atendimentoId,
            null,
            TipoExameDbEnum.COMUM,
            userPrincipal,
        )
        val dto = generateDto(input.atendProfId)
        // The unit id that selects the header and footer info comes from the logged-in user,
        // preferring the supervising unit when there is one, not from the input.
        val idLotacao = userPrincipal.lotacaoSupervisoraOrLotacaoId
        return generateReportRequisicaoMamografia(dto, idLotacao)
    }

    fun imprimirRequisicaoCitopatologico(
        input: ImpressaoRequisicaoExameSaudeMulherInput,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        impressaoAtendimentoAuditor.auditImprimirSolicitacaoExames(
            input.prontuarioId,
            input.atendimentoId,
            null,
            TipoExameDbEnum.COMUM,
            userPrincipal,
        )
        val dto = generateDto(input.atendProfId)
        val idLotacao = userPrincipal.lotacaoSupervisoraOrLotacaoId
        return generateReportRequisicaoCitopatologico(dto, idLotacao)
    }

    /**
     * Cytopathology request filled with the screening data carried in the input, which the builder
     * merges with the looked-up header and footer.
     */
    fun imprimirRequisicaoCitopatologicoComDados(
        input: ImpressaoRequisicaoRastreioCancerInput,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        impressaoAtendimentoAuditor.auditImprimirSolicitacaoExames(
            input.prontuarioId,
            input.atendimentoId,
            null,
            TipoExameDbEnum.COMUM,
            userPrincipal,
        )
        val header = getHeader(input.atendProfId)
        val footer = getFooter(input.atendProfId)
        // getFooter may return null. Here the !! turns that into a NullPointerException before the
        // builder runs, unlike generateDto, which accepts a null footer.
        val dto = requisicaoExameCitopatologicoComDadosDtoBuilder.build(header, footer!!, input)
        // The report receives a one-element list, so the template renders a single request. The
        // filter supplies the unit's header and footer info for that template.
        val report = JasperGeneratorBuilder
            .create("/jasper/examessaudemulher/coloutero/requisicao_exame_colo_utero_com_dados")
            .data(listOf(dto))
            .titulo("REQUISIÇÃO DE EXAME CITOPATOLÓGICO DE COLO UTERINO")
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
        return jasperCacheGenerator.generate(report)
    }

    /**
     * Mirrors the cytopathology "ComDados" flow with the mammography builder and template. Its
     * null-footer behaviour and one-element data list are the same.
     */
    fun imprimirRequisicaoMamografiaComDados(
        input: ImpressaoRequisicaoRastreioCancerInput,
        userPrincipal: UserPrincipal,
    ): ByteArray {
        impressaoAtendimentoAuditor.auditImprimirSolicitacaoExames(
            input.prontuarioId,
            input.atendimentoId,
            null,
            TipoExameDbEnum.COMUM,
            userPrincipal,
        )
        val header = getHeader(input.atendProfId)
        val footer = getFooter(input.atendProfId)
        val dto = requisicaoExameMamografiaComDadosDtoBuilder.build(header, footer!!, input)
        val report = JasperGeneratorBuilder
            .create("/jasper/examessaudemulher/mamografia/requisicao_exame_mamografia_com_dados")
            .data(listOf(dto))
            .titulo("REQUISIÇÃO DE MAMOGRAFIA")
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(userPrincipal.lotacaoSupervisoraOrLotacaoId))
        return jasperCacheGenerator.generate(report)
    }

    /**
     * Takes the header from its command and attaches the patient's report data. The patient lookup
     * and report command run as separate steps after the header is built.
     */
    private fun getHeader(atendProfId: Long): SolicitacaoExameHeaderDto {
        val headerDto = solicitacaoExameHeaderCommand.execute(atendProfId)
        val cidadao: Cidadao? = cidadaoByAtendProfIdQuery.execute(atendProfId)
        // When no patient is found for the attendance, cidadaoReport stays null and the header is
        // returned with a null patient rather than failing.
        val cidadaoReport: CidadaoReportDto? = cidadao?.run { cidadaoReportCommand.execute(id) }
        headerDto.cidadao = cidadaoReport
        return headerDto
    }

    /**
     * Nullable result, passed through unchanged. Callers decide whether a missing footer is
     * allowed.
     */
    private fun getFooter(atendProfId: Long): SolicitacaoExameFooterDto? =
        solicitacaoExameFooterCommand.execute(atendProfId)

    /**
     * Each call runs the header and footer lookups afresh for the given attendance id, and nothing
     * is cached between prints.
     */
    private fun generateDto(atendProfId: Long): RequisicaoExameSaudeMulherDto =
        RequisicaoExameSaudeMulherDto(getHeader(atendProfId), getFooter(atendProfId))


    /**
     * Renders the plain mammography template from the shared DTO. The idLotacao only selects the
     * unit info used as the report filter.
     */
    private fun generateReportRequisicaoMamografia(
        dto: RequisicaoExameSaudeMulherDto,
        idLotacao: Long,
    ): ByteArray {
        val builder = JasperGeneratorBuilder
            .create("/jasper/examessaudemulher/requisicao_exame_mamografia")
            .data(listOf(dto))
            .titulo("REQUISIÇÃO DE MAMOGRAFIA")
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(idLotacao))
        return jasperCacheGenerator.generate(builder)
    }

    /**
     * Same as the mammography renderer but with the cervical template path and title, so the two
     * differ only in those strings.
     */
    private fun generateReportRequisicaoCitopatologico(
        dto: RequisicaoExameSaudeMulherDto,
        idLotacao: Long,
    ): ByteArray {
        val builder = JasperGeneratorBuilder
            .create("/jasper/examessaudemulher/coloutero/requisicao_exame_colo_utero")
            .data(listOf(dto))
            .titulo("REQUISIÇÃO DE EXAME CITOPATOLÓGICO DE COLO UTERINO")
            .filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(idLotacao))
        return jasperCacheGenerator.generate(builder)
    }
}
