/*
 * Builds audit events for integration credentials and hands them to AuditoriaService. Creation and
 * inactivation events are tied to the acting user and to the credential id. Login events go
 * through the audit overload that takes no user principal. A failed login is recorded with no
 * affected-record id, because no credential may have been found.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.enums.TipoPessoaEnum
import org.springframework.stereotype.Component

@Component
class CredencialIntegracaoAuditor(
    private val auditoriaService: AuditoriaService
) {
    /**
     * Records a CADASTRO event whose affected record is the new credential's id. Callers pass the
     * id, which is read after the entity has been persisted.
     */
    fun auditCreate(credencialId: Long, userPrincipal: UserPrincipal) {
        val evento = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.CADASTRO)
            .detalhes("Criação de credencial para API de integração")
            .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CREDENCIAL_INTEGRACAO)
            .codigoRegistroAfetado(credencialId)
            .build()
        auditoriaService.audit(evento, userPrincipal)
    }

    /**
     * Same shape as auditCreate, but with the INATIVACAO type and detail text.
     */
    fun auditInvativar(credencialId: Long, userPrincipal: UserPrincipal) {
        val evento = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.INATIVACAO)
            .detalhes("Inativação de credencial para API de integração")
            .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CREDENCIAL_INTEGRACAO)
            .codigoRegistroAfetado(credencialId)
            .build()
        auditoriaService.audit(evento, userPrincipal)
    }

    fun auditorLoginSuccess(credencial: CredencialIntegracao) {
        // Any tipoPessoa other than FISICA, including null, is labelled "CNPJ". A FISICA
        // credential gets the detail "... CPF : <cpfCnpj>".
        val cpfCnpjLabel = if (credencial.tipoPessoa == TipoPessoaEnum.FISICA) "CPF" else "CNPJ"
        // No tipoRegistroAfetado is set here, unlike create and inactivate, so only the credential
        // id identifies the record.
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.TENTATIVA_AUTENTICACAO_SUCESSO)
                .detalhes("Autenticação realizada via API de integração com sucesso. $cpfCnpjLabel : ${credencial.cpfCnpj}")
                .codigoRegistroAfetado(credencial.id)
                .build()
        )
    }

    fun auditLoginFailure(credencial: String?) {
        // A null login is replaced by fixed text, so the detail string never shows "null".
        val credencialDescription = credencial ?: "Credencial não informada"
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.TENTATIVA_AUTENTICACAO_SEM_SUCESSO)
                .detalhes("Autenticação realizada via API de integração sem sucesso. Credencial utilizada: $credencialDescription")
                .build()
        )
    }
}
