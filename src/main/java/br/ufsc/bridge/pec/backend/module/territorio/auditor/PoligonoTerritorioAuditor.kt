/*
 * Writes audit events for the creation, editing and deletion of a map analysis layer, keyed by the
 * polygon id. Each public audit method passes a fixed operation word to the private audit. That
 * method builds an event of type ACAO on record type CAMADA_MAPA and sends it with the user
 * principal to AuditoriaService. The three operations differ only in the details text.
 */
package br.ufsc.bridge.pec.backend.module.territorio.auditor

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum
import org.springframework.stereotype.Component

@Component
class PoligonoTerritorioAuditor(private val auditoriaService: AuditoriaService) {

    fun auditCriacao(poligonoId: Long, nome: String, userPrincipal: UserPrincipal) {
        audit(poligonoId, "Criação", nome, userPrincipal)
    }

    fun auditEdicao(poligonoId: Long, nome: String, userPrincipal: UserPrincipal) {
        audit(poligonoId, "Edição", nome, userPrincipal)
    }

    fun auditDelecao(poligonoId: Long, nome: String, userPrincipal: UserPrincipal) {
        audit(poligonoId, "Deleção", nome, userPrincipal)
    }

    /**
     * Plain concatenation with no trimming: operacao "Edição" and nome "Rios" give "Edição da
     * camada de análise Rios no mapa do território".
     */
    fun getAuditoriaDetalhes(operacao: String, nome: String): String {
        return operacao + " da camada de análise " + nome + " no mapa do território"
    }

    private fun audit(poligonoId: Long, operacao: String, nome: String, userPrincipal: UserPrincipal) {
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.CAMADA_MAPA)
                .codigoRegistroAfetado(poligonoId)
                .detalhes(getAuditoriaDetalhes(operacao, nome))
                .build(),
            userPrincipal
        )
    }
}
