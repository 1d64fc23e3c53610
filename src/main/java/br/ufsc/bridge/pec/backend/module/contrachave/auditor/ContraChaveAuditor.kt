/*
 * Turns counter-key outcomes into audit events sent through AuditoriaService, each of type ACAO
 * with a Portuguese detail text. Rejections by the national centralizer and municipality
 * activations are recorded against the principal the caller passes in. Administrator password
 * resets and new-administrator definitions share one helper that marks the affected professional
 * and passes no principal. formatDetalhes appends the counter-key id only when it is non-null, so
 * the text still reads correctly when there is no id.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class ContraChaveAuditor(
    private val auditoriaService: AuditoriaService
) {
    fun auditRecusaContraChaveCentralizador(
        finalidade: FinalidadeContraChave,
        principal: UserPrincipal?
    ) {
        // The when has no else branch, so adding a FinalidadeContraChave value stops compilation
        // here until that value gets its own phrase.
        val operacao =
            when (finalidade) {
                FinalidadeContraChave.AUTORIZAR_MUNICIPIO -> "ativar a instalação no município"
                FinalidadeContraChave.REDEFINIR_SENHA_ADMINISTRADOR -> "redefinir a senha do instalador atual"
                FinalidadeContraChave.DEFINIR_ADMINISTRADOR -> "definir um novo instalador"
            }
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes("Tentativa de $operacao. Contra-chave recusada pelo Centralizador Nacional.")
                .build(),
            principal
        )
    }

    fun auditAtivacaoMunicipio(
        contraChaveId: Long?,
        principal: UserPrincipal
    ) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(formatDetalhes("Instalação ativada no município.", contraChaveId))
                .build(),
            principal
        )
    }

    fun auditRedefinicaoSenhaAdministrador(
        profissionalId: Long,
        contraChaveId: Long?
    ) {
        auditOperacaoAdministrador(
            "Senha do instalador redefinida.",
            profissionalId,
            contraChaveId
        )
    }

    fun auditDefinicaoAdministrador(
        profissionalId: Long,
        contraChaveId: Long?
    ) {
        auditOperacaoAdministrador(
            "Novo instalador definido.",
            profissionalId,
            contraChaveId
        )
    }

    private fun auditOperacaoAdministrador(
        mensagem: String,
        profissionalId: Long,
        contraChaveId: Long?
    ) {
        // Sets the professional as the affected record; the principal is null, so these events
        // carry no acting user from this call.
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.PROFISSIONAL)
                .codigoRegistroAfetado(profissionalId)
                .detalhes(formatDetalhes(mensagem, contraChaveId))
                .build(),
            null
        )
    }

    private fun formatDetalhes(
        mensagem: String,
        contraChaveId: Long?
    ): String {
        // Without an id the message is returned unchanged. With id 42, "Novo instalador definido."
        // becomes that text followed by " Contra-chave autorizada pelo Centralizador Nacional (ID:
        // 42)."
        if (contraChaveId == null) {
            return mensagem
        }
        return "$mensagem Contra-chave autorizada pelo Centralizador Nacional (ID: $contraChaveId)."
    }
}
