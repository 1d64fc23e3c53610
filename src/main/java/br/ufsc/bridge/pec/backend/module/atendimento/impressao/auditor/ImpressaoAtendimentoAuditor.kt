/*
 * Each public method composes a detail text and passes it to the private audit method, which sends
 * one event per call to AuditoriaService under the given user. Only an attendance id becomes the
 * affected-record code. A record id appears only inside the text, as a suffix ending in the final
 * period, which is always appended.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.impressao.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.RegistroImpressaoHistoricoDto
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum
import org.springframework.stereotype.Component

/**
 * Records an ACAO audit event for each print made from a citizen's record or attendance: the attendance is the
 * affected record when there is one, else the record (prontuário) is named in the details.
 */
@Component
class ImpressaoAtendimentoAuditor(private val auditoriaService: AuditoriaService) {

    fun auditGerarDeclaracaoComparecimento(atendimentoId: Long?, userPrincipal: UserPrincipal) =
        audit("Geração de declaração de comparecimento", atendimentoId, null, userPrincipal)

    /**
     * For example, encaminhamentoId 7 and prontuarioId 3 give "Impressão de encaminhamento externo
     * de id 7 do prontuário 3."
     */
    fun auditEncaminhamentoExterno(prontuarioId: Long?, atendimentoId: Long?, encaminhamentoId: Long?, userPrincipal: UserPrincipal) =
        audit(
            "Impressão de encaminhamento externo" + (encaminhamentoId?.let { " de id $it" } ?: ""),
            atendimentoId,
            prontuarioId,
            userPrincipal,
        )

    /**
     * The kind's descricao is lowercased and placed in parentheses, followed by the request id.
     * For example, a kind described "X" with id 12 gives "Impressão de solicitação de exames (x)
     * de id 12".
     */
    fun auditImprimirSolicitacaoExames(
        prontuarioId: Long?,
        atendimentoId: Long?,
        solicitacaoExameId: Long?,
        tipoExame: TipoExameDbEnum?,
        userPrincipal: UserPrincipal,
    ) = audit(
        "Impressão de solicitação de exames" + (tipoExame?.let { " (${it.descricao.lowercase()})" } ?: "") +
            (solicitacaoExameId?.let { " de id $it" } ?: ""),
        atendimentoId,
        prontuarioId,
        userPrincipal,
    )

    fun auditImpressaoMedicamento(atendimentoId: Long?, userPrincipal: UserPrincipal) =
        audit("Impressão de prescrição de medicamentos", atendimentoId, null, userPrincipal)

    /**
     * true means contextoId is an attendance id, which becomes the affected record. false or null
     * treat contextoId as a record id, which then appears only in the text.
     */
    fun auditReimpressaoMedicamento(isAtendimento: Boolean?, contextoId: Long?, userPrincipal: UserPrincipal) =
        if (isAtendimento == true) {
            audit("Reimpressão de prescrição de medicamentos", contextoId, null, userPrincipal)
        } else {
            audit("Reimpressão de prescrição de medicamentos", null, contextoId, userPrincipal)
        }

    fun auditAcompanhamentoPreNatal(atendimentoId: Long?, prontuarioId: Long?, userPrincipal: UserPrincipal) =
        audit("Impressão de acompanhamento de pré-natal", atendimentoId, prontuarioId, userPrincipal)

    /**
     * Entries are joined with ", " as "id (origem)". For example, 5 with A and 9 with B under
     * record 1 give "Impressão do histórico de atendimentos 5 (A), 9 (B) do prontuário 1."
     */
    fun auditImpressaoHistorico(prontuarioId: Long?, idAtendimentos: List<RegistroImpressaoHistoricoDto>, userPrincipal: UserPrincipal) =
        audit(
            "Impressão do histórico de atendimentos " + idAtendimentos.joinToString { "${it.id} (${it.origem})" },
            null,
            prontuarioId,
            userPrincipal,
        )

    fun auditFichaSinan(atendimentoId: Long?, userPrincipal: UserPrincipal) =
        audit("Impressão de ficha de notificação do SINAN", atendimentoId, null, userPrincipal)

    /**
     * When both ids are null, the event has no affected record and its text is just the detail
     * followed by a period.
     */
    private fun audit(detalhes: String, atendimentoId: Long?, prontuarioId: Long?, userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(
                    if (atendimentoId != null) AuditoriaEventosTipoRegistroAfetadoEnum.ATENDIMENTO
                    else AuditoriaEventosTipoRegistroAfetadoEnum.SEM_REGISTRO_AFETADO,
                )
                .codigoRegistroAfetado(atendimentoId?.toString())
                .detalhes(detalhes + (prontuarioId?.let { " do prontuário $it" } ?: "") + ".")
                .build(),
            userPrincipal,
        )
    }
}
