/*
 * Guards the digital prescription and SNCR flows for the logged-in user. check runs the digital
 * signature configuration service's check for documents sent to citizens, then requires CBO and
 * resource access to attendance under the digital prescription group. checkProfissionalAceitoSncr
 * then limits SNCR use to non-intern professionals whose class council acronym is in a fixed set,
 * and throws HttpBadRequest otherwise.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.security

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoAssinaturaDigitalService
import br.ufsc.bridge.pec.backend.module.conselhoclasse.service.ConselhoClasseService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import org.springframework.stereotype.Component

@Component
class PrescricaoDigitalAccessChecker(private val configuracaoAssinaturaDigitalService: ConfiguracaoAssinaturaDigitalService, private val conselhoClasseService: ConselhoClasseService) {

    /**
     * Both calls are made only for their effect and the method has no result, so any refusal must
     * come from inside them; the configuration check runs before the access check.
     */
    fun check(userPrincipal: UserPrincipal) {
        configuracaoAssinaturaDigitalService.checkDocumentosEnvioCidadaoEnabled()
        AuthContext.from(userPrincipal)
            .checkCboAndResources(AcessoRecursosCbo(Resources.listaAtendimento.atendimento, accessGroups = AcessoCboGroup.prescricaoDigital))
    }

    fun checkProfissionalAceitoSncr(userPrincipal: UserPrincipal) {
        // Estagiários nunca são aceitos, independente do conselho de classe
        val isEstagio = userPrincipal.acesso.tipoAcesso == TipoAtorPapel.ESTAGIO
        // The && short-circuits, so for interns the council lookup is never run and the method
        // falls through to the exception.
        if (!isEstagio && isConselhoClasseAceitoSncr(userPrincipal.usuario.profissionalId)) return

        throw HttpBadRequest("Prescrições digitais de medicamentos controlados só podem ser geradas por profissionais com inscrição no CRM, CRO ou CRMV.")
    }

    /**
     * A professional with no council record makes the safe call yield null, and null is not in the
     * set, so it counts as not accepted.
     */
    private fun isConselhoClasseAceitoSncr(profissionalId: Long): Boolean {
        val conselhoClasse = conselhoClasseService.getConselhoClasseByProfissionalId(profissionalId)
        return conselhoClasse?.siglaEmissoraConselhoClasse in CONSELHOS_CLASSE_ACEITOS_SNCR
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "CRM" is accepted but "crm" is not.
         */
        private val CONSELHOS_CLASSE_ACEITOS_SNCR = setOf("CRM", "CRO", "CRMV")
    }
}
