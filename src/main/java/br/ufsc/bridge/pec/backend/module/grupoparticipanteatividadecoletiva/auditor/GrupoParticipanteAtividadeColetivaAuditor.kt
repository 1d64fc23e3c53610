/*
 * Records an audit event for each change in an activity group's life: registering, editing,
 * deleting, activating or inactivating. Each public method builds a short detail text with
 * DetalhesAuditoriaEventoBuilder and passes it to audit. audit wraps the text in an
 * AuditoriaEventoDto, marked as an ACAO on a GRUPO_ATIVIDADE_COLETIVA record keyed by the group
 * id. It then sends the event, together with the acting user, to AuditoriaService. The only state
 * is the injected service, so the methods can be called in any order.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.DetalhesAuditoriaEventoBuilder
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class GrupoParticipanteAtividadeColetivaAuditor(
    private val auditoriaService: AuditoriaService
) {

    fun auditCadastrar(grupoParticipanteAtividadeColetivaId: Long, userPrincipal: UserPrincipal) {
        // appendLine ends the heading and append adds the id line, so the detail text has two
        // lines; the other methods build their text the same way.
        val message = DetalhesAuditoriaEventoBuilder()
            .appendLine("Cadastro de grupo de atividade coletiva")
            .append("ID do grupo gerado: $grupoParticipanteAtividadeColetivaId")
            .build()
        audit(grupoParticipanteAtividadeColetivaId, message, userPrincipal)
    }

    fun auditEditar(grupoParticipanteAtividadeColetivaId: Long, userPrincipal: UserPrincipal) {
        val message = DetalhesAuditoriaEventoBuilder()
            .appendLine("Edição de grupo de atividade coletiva")
            .append("ID do grupo editado: $grupoParticipanteAtividadeColetivaId")
            .build()
        audit(grupoParticipanteAtividadeColetivaId, message, userPrincipal)
    }

    fun auditExcluir(grupoParticipanteAtividadeColetivaId: Long, userPrincipal: UserPrincipal) {
        val message = DetalhesAuditoriaEventoBuilder()
            .appendLine("Exclusão de grupo de atividade coletiva")
            .append("ID do grupo excluído: $grupoParticipanteAtividadeColetivaId")
            .build()
        audit(grupoParticipanteAtividadeColetivaId, message, userPrincipal)
    }

    fun auditInativar(grupoParticipanteAtividadeColetivaId: Long, userPrincipal: UserPrincipal, ativo: Boolean) {
        // The single ativo flag chooses both words: true gives "Ativação" and "ativado", false
        // gives "Inativação" and "inativado". One method therefore audits both directions of the
        // change.
        val acao = if (ativo) "Ativação" else "Inativação"
        val status = if (ativo) "ativado" else "inativado"
        val message = DetalhesAuditoriaEventoBuilder()
            .appendLine("$acao de grupo de atividade coletiva")
            .append("ID do grupo $status: $grupoParticipanteAtividadeColetivaId")
            .build()
        audit(grupoParticipanteAtividadeColetivaId, message, userPrincipal)
    }

    /**
     * The group id is used twice, as the code of the affected record and inside the message text,
     * so callers pass the same id to both.
     */
    internal fun audit(grupoParticipanteAtividadeColetivaId: Long, message: String, userPrincipal: UserPrincipal) {
        val evento = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.GRUPO_ATIVIDADE_COLETIVA)
            .codigoRegistroAfetado(grupoParticipanteAtividadeColetivaId)
            .detalhes(message)
            .build()
        auditoriaService.audit(evento, userPrincipal)
    }
}
