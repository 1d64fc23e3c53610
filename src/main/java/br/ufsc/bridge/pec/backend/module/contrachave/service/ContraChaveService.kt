/*
 * Runs the contra-chave authorization behind the GraphQL mutation. It checks CSRF, normalizes the
 * input, and validates the contra-chave locally against a chave derived from the CPF or from the
 * municipal access. It then asks ContraChaveSessionService whether a new authorization is needed.
 * Online validation through ContraChaveCentralizadorClient runs only outside training
 * installations and when the integration is enabled. The online id, or null when validation is
 * offline, is copied into the locally validated record before it is saved in the session.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.ativacao.service.AutorizacaoMunicipalService
import br.ufsc.bridge.pec.backend.module.contrachave.auditor.ContraChaveAuditor
import br.ufsc.bridge.pec.backend.module.contrachave.model.AutorizarContraChaveInput
import br.ufsc.bridge.pec.backend.module.contrachave.model.ContraChaveAutorizada
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.backend.module.contrachave.validator.AutorizarContraChaveInputValidator
import br.ufsc.bridge.pec.backend.module.info.service.InfoService
import br.ufsc.bridge.pec.backend.security.Auth
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import javax.servlet.http.HttpServletRequest

import kotlin.text.Regex

import org.springframework.stereotype.Service

@Service
class ContraChaveService(
    private val autorizarContraChaveInputValidator: AutorizarContraChaveInputValidator,
    private val contraChaveCentralizadorClient: ContraChaveCentralizadorClient,
    private val bridgeProperties: BridgeProperties,
    private val configuracao: Configuracao,
    private val contraChaveAuditor: ContraChaveAuditor,
    private val infoService: InfoService,
    private val autorizacaoMunicipalService: AutorizacaoMunicipalService,
    private val auth: Auth,
    private val contraChaveSessionService: ContraChaveSessionService
) {
    /**
     * CSRF is checked before the input is touched, and the save is reached only after online
     * validation returns an id; a refusal or a remote failure throws first.
     */
    fun autorizarContraChave(input: AutorizarContraChaveInput, request: HttpServletRequest) {
        contraChaveSessionService.validateCsrf(request)

        // request.session maps to getSession(), which creates a session when none exists.
        val session = request.session
        val inputNormalizado = normalizeAutorizarContraChaveInput(input)

        val contraChaveValidadaLocalmente = prepararAutorizacaoContraChave(inputNormalizado)
        val isInstalacaoTreinamento = configuracao.get<Boolean>(Configuracao.treinamento)
        val isValidacaoOnlineHabilitada = !isInstalacaoTreinamento && bridgeProperties.integracoesExternas.contraChave.enabled
        val isNovaAutorizacaoNecessaria = contraChaveSessionService.iniciarAutorizacaoContraChave(
            session!!,
            contraChaveValidadaLocalmente,
            isValidacaoOnlineHabilitada
        )

        // A false answer skips the remote call and the save.
        if (!isNovaAutorizacaoNecessaria) {
            return
        }

        val contraChaveAutorizadaOnline = if (isValidacaoOnlineHabilitada) {
            validateContraChaveOnline(contraChaveValidadaLocalmente)
        } else {
            null
        }

        // contraChaveId stays null when online validation is off.
        val contraChaveAutorizada = contraChaveValidadaLocalmente.copy(
            contraChaveId = contraChaveAutorizadaOnline
        )

        contraChaveSessionService.salvarAutorizacaoContraChave(session, contraChaveAutorizada)
    }

    /**
     * Example: cpf "123.456.789-09" becomes "12345678909" and contraChave "AB12-cd 34" becomes
     * "ab12cd34". For AUTORIZAR_MUNICIPIO the cpf is dropped, so no chave is derived from it.
     */
    private fun normalizeAutorizarContraChaveInput(input: AutorizarContraChaveInput): AutorizarContraChaveInput =
        input.copy(
            cpf = if (input.finalidade == FinalidadeContraChave.AUTORIZAR_MUNICIPIO) {
                null
            } else {
                input.cpf?.replace(SEPARADORES_CPF, "")
            },
            contraChave = input.contraChave
                .replace(SEPARADORES_CONTRA_CHAVE, "")
                .lowercase()
        )

    /**
     * A null id means the remote service refused. The refusal is audited, with the principal only
     * for AUTORIZAR_MUNICIPIO, before HttpBadRequest is thrown; remote failures propagate as
     * HttpInternalServerError without auditing.
     */
    private fun validateContraChaveOnline(contraChaveAutorizada: ContraChaveAutorizada): Long {
        val contraChaveId = contraChaveCentralizadorClient.ativarContraChave(
            contraChaveAutorizada.chave,
            contraChaveAutorizada.contraChave
        )

        if (contraChaveId != null) {
            return contraChaveId
        }

        val finalidade = contraChaveAutorizada.finalidade
        val principal = if (finalidade == FinalidadeContraChave.AUTORIZAR_MUNICIPIO) auth.get() else null
        contraChaveAuditor.auditRecusaContraChaveCentralizador(finalidade, principal)

        throw HttpBadRequest("Contra-chave não autorizada. Solicite uma nova contra-chave.")
    }

    /**
     * Fields are validated before any chave is generated; checkNotNull throws
     * IllegalStateException if cpf is still null afterwards.
     */
    private fun prepararAutorizacaoContraChave(input: AutorizarContraChaveInput): ContraChaveAutorizada {
        autorizarContraChaveInputValidator.validateCamposAutorizacao(input).throwIfInvalid()

        val chave = if (input.finalidade == FinalidadeContraChave.AUTORIZAR_MUNICIPIO) {
            gerarChaveMunicipio()
        } else {
            infoService.generateChaveByCpf(checkNotNull(input.cpf))
        }

        autorizarContraChaveInputValidator.validateContraChave(input, chave).throwIfInvalid()

        return ContraChaveAutorizada(
            finalidade = input.finalidade,
            chave = chave,
            contraChave = input.contraChave,
            cpf = input.cpf
        )
    }

    /**
     * A chave is issued only when the access type is ADMINISTRADOR_MUNICIPAL and that access id is
     * not yet authorized; every other case throws HttpBadRequest.
     */
    private fun gerarChaveMunicipio(): String {
        val acesso = auth.get().acesso
        if (acesso == null || acesso.tipoAcesso != TipoAtorPapel.ADMINISTRADOR_MUNICIPAL) {
            throw HttpBadRequest("Não foi possível concluir a operação.")
        }
        if (autorizacaoMunicipalService.isAutorizado(acesso.id)) {
            throw HttpBadRequest("Município já autorizado.")
        }
        return autorizacaoMunicipalService.gerarChaveAutorizacao(acesso.id)
    }

    companion object {
        /**
         * CPF separators are dot, whitespace and hyphen; contra-chave separators are whitespace
         * and hyphen only, so dots in a contra-chave are kept.
         */
        private val SEPARADORES_CPF = Regex("[.\\s-]")
        private val SEPARADORES_CONTRA_CHAVE = Regex("[\\s-]")
    }

}
