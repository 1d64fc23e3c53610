/*
 * Builds the PDF bytes of one exam request. execute gets the request either from the saved rows,
 * through solicitacaoExameCommand and solicitacaoExameProcedimentosCommand, or from the input,
 * through naoSalva. Either way, header() then fills the head with the unit and the citizen of the
 * professional attendance. A high-cost request is wrapped so that each exam becomes a subreport
 * row carrying the shared header, kind and footer; any other request is passed as the single data
 * row. The lotação's header and footer names become the builder's filter, and JasperCacheGenerator
 * renders the result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoSolicitacaoExamesDto
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameAltoCustoDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameAltoCustoSubreportDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameHeaderDto
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameProcedimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.impressao.InfoLotacaoCabecalhoFooterImpressaoQuery
import br.ufsc.bridge.pec.backend.report.repository.JasperCacheGenerator
import br.ufsc.bridge.pec.backend.report.util.JasperUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.ufsc.bridge.report.JasperGeneratorBuilder
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

/**
 * Paths of the Jasper templates handed to JasperGeneratorBuilder.create; the second one is used
 * only when the request is high-cost.
 */
private const val SOLICITACAO_EXAME_JASPER_PATH = "/jasper/solicitacaoExame/solicitacao_exame"
private const val SOLICITACAO_EXAME_ALTO_CUSTO_JASPER_PATH = "/jasper/solicitacaoExame/solicitacao_exame_alto_custo"

/**
 * The PDF of one exam request: a saved one (by id), or one being written in the attendance. A high-cost request
 * prints one page per exam.
 */
@Component
class SolicitacaoExameReportCommand(
    private val dao: DAO,
    private val solicitacaoExameCommand: SolicitacaoExameCommand,
    private val solicitacaoExameProcedimentosCommand: SolicitacaoExameProcedimentosCommand,
    private val solicitacaoExameHeaderCommand: SolicitacaoExameHeaderCommand,
    private val solicitacaoExameFooterCommand: SolicitacaoExameFooterCommand,
    private val cidadaoByAtendimentoProfissionalIdQuery: CidadaoByAtendimentoProfissionalIdQuery,
    private val cidadaoReportCommand: CidadaoReportCommand,
    private val infoLotacaoCabecalhoFooterImpressaoQuery: InfoLotacaoCabecalhoFooterImpressaoQuery,
    private val jasperCacheGenerator: JasperCacheGenerator,
) {

    /**
     * All reads made by the commands and queries below run inside one read-only transaction.
     */
    @Transactional(readOnly = true)
    fun execute(input: ImpressaoSolicitacaoExamesDto, lotacaoId: Long?): ByteArray {
        // A non-null id means a saved request. Its data come from solicitacaoExameCommand, and its
        // exams are then replaced with the list from solicitacaoExameProcedimentosCommand for that
        // id. A null id falls through to naoSalva, which builds the request from the input.
        val dto = input.id
            ?.let { id ->
                solicitacaoExameCommand.execute(id, input.idAtendimentoProfissional)
                    .apply { exames = solicitacaoExameProcedimentosCommand.execute(id) }
            }
            ?: naoSalva(input)
        // The header is set after either branch, so saved and unsaved requests get the same head.
        // It must be set before the high-cost branch below reads headerDto with a non-null
        // assertion.
        dto.headerDto = header(input.idAtendimentoProfissional)

        // isAltoCusto chooses both the template and the shape of the data. For example, a
        // high-cost request with 3 exams gives one SolicitacaoExameAltoCustoDto holding 3
        // subreport rows; any other request gives a list holding just the dto.
        val builder = if (dto.isAltoCusto) {
            JasperGeneratorBuilder.create(SOLICITACAO_EXAME_ALTO_CUSTO_JASPER_PATH)
                .data(
                    listOf(
                        SolicitacaoExameAltoCustoDto(
                            dto.exames.map {
                                // Every row repeats the same header, tipoExame and footer. A null
                                // footer is replaced with an empty SolicitacaoExameFooterDto, so
                                // the row always gets a non-null footer.
                                SolicitacaoExameAltoCustoSubreportDto(dto.headerDto!!, it, dto.tipoExame, dto.footerDto ?: SolicitacaoExameFooterDto())
                            },
                        ),
                    ),
                )
                .titulo("SOLICITAÇÃO DE EXAMES DE ALTO CUSTO")
        } else {
            // For an ordinary request, the dto itself is the only data row and carries all its
            // exams.
            JasperGeneratorBuilder.create(SOLICITACAO_EXAME_JASPER_PATH)
                .data(listOf(dto))
                .titulo("SOLICITAÇÃO DE EXAMES")
        }
        // The filter carries the user, unit, municipality and state shown on the print. These are
        // all null when lotacaoId is null or the lotação is not found.
        return jasperCacheGenerator.generate(builder.filter(infoLotacaoCabecalhoFooterImpressaoQuery.execute(lotacaoId)))
    }

    /**
     * The unit fields come from the header command. cidadao is then overwritten: it becomes null
     * when no citizen is found for the attendance.
     */
    private fun header(atendProfId: Long): SolicitacaoExameHeaderDto =
        solicitacaoExameHeaderCommand.execute(atendProfId).apply {
            cidadao = cidadaoByAtendimentoProfissionalIdQuery.execute(atendProfId)?.let { cidadaoReportCommand.execute(it.id) }
        }

    /**
     * A request not saved yet: its exams, CID and texts come from the attendance being written.
     */
    private fun naoSalva(input: ImpressaoSolicitacaoExamesDto): SolicitacaoExameDto {
        // Every read of solicitacao is null-safe. A null solicitacao therefore yields a request
        // with no exams, no kind, and a footer with only the attendance data and null CID and
        // texts.
        val solicitacao = input.solicitacao
        // The CID-10 is looked up by the id that was sent; when that id is absent, the CID name
        // and code in the footer stay null.
        val cid10 = solicitacao?.cid10?.let { dao.find(Cid10::class.java, it) }
        // The attendance footer, or an empty one, is copied with the request's CID, and its
        // justification and observations are stripped of HTML markup, because these values come
        // from the input rather than a saved row.
        val footer = (solicitacaoExameFooterCommand.execute(input.idAtendimentoProfissional) ?: SolicitacaoExameFooterDto()).copy(
            cid10Nome = cid10?.nomeCid10,
            cid10Codigo = cid10?.codigoCid10,
            justificativa = JasperUtils.removeHtmlMarkups(solicitacao?.justificativa),
            observacoes = JasperUtils.removeHtmlMarkups(solicitacao?.observacoes),
        )
        return SolicitacaoExameDto(
            exames = solicitacao?.examesRequisitados.orEmpty().map {
                // Each requested exam's procedure is loaded by exameId to get its name and MS
                // code. avaliado is always false for a request that has not been saved.
                val procedimento = dao.safeFind<Procedimento>(it.exameId)
                SolicitacaoExameProcedimentoDto(
                    id = it.id,
                    observacao = it.observacao,
                    avaliado = false,
                    nome = procedimento.nome,
                    codigoMS = procedimento.codigoMS,
                )
            },
            tipoExame = solicitacao?.tipoExame,
            footerDto = footer,
        )
    }
}
