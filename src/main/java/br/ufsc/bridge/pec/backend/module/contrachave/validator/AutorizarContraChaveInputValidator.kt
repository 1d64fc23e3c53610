/*
 * Validates a contra-chave authorization request in two stages, each returning a Validator that
 * collects field errors for the caller to inspect. validateCamposAutorizacao checks the required
 * fields and the CPF format. validateContraChave then checks the key against AtivacaoPecAuthorizer
 * and, depending on the finalidade, whether the CPF belongs to the current administrator.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.validator

import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer
import br.ufsc.bridge.pec.backend.module.contrachave.model.AutorizarContraChaveInput
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class AutorizarContraChaveInputValidator(
    private val ativacaoPecAuthorizer: AtivacaoPecAuthorizer,
    private val usuarioService: UsuarioService
) {

    fun validateCamposAutorizacao(input: AutorizarContraChaveInput): Validator<AutorizarContraChaveInput> {
        val errors = Validator.of(input)
        errors.check(AutorizarContraChaveInput::contraChave, Rules.required)

        // The CPF is required and format-checked only for finalidades other than
        // AUTORIZAR_MUNICIPIO.
        if (input.finalidade != FinalidadeContraChave.AUTORIZAR_MUNICIPIO) {
            errors.check(AutorizarContraChaveInput::cpf, Rules.required).check(
                AutorizarContraChaveInput::cpf,
                Rules.cpf
            )
        }
        return errors
    }

    /**
     * Meant to run after validateCamposAutorizacao passes. For any finalidade except
     * AUTORIZAR_MUNICIPIO, a null cpf makes checkNotNull throw IllegalStateException instead of
     * adding a field error.
     */
    fun validateContraChave(input: AutorizarContraChaveInput, chave: String): Validator<AutorizarContraChaveInput> {
        val errors = Validator.of(input)
        // An invalid key returns at once, so no user lookup is done and no CPF errors are added.
        if (!ativacaoPecAuthorizer.isKeyValid(chave, input.contraChave)) {
            errors.fieldError(AutorizarContraChaveInput::contraChave, "Contra-chave inválida.")
            return errors
        }

        if (input.finalidade == FinalidadeContraChave.AUTORIZAR_MUNICIPIO) {
            return errors
        }

        // Looked up once and used for two opposite rules below.
        val isAdministradorAtual = usuarioService.isUsuarioAdmin(checkNotNull(input.cpf))

        // Resetting the password requires the CPF to be the current administrator, while
        // DEFINIR_ADMINISTRADOR requires that it is not. Any other finalidade gets no CPF error.
        if (input.finalidade == FinalidadeContraChave.REDEFINIR_SENHA_ADMINISTRADOR && !isAdministradorAtual) {
            errors.fieldError(
                AutorizarContraChaveInput::cpf,
                "O CPF informado não pertence ao Administrador da instalação."
            )
        }
        if (input.finalidade == FinalidadeContraChave.DEFINIR_ADMINISTRADOR && isAdministradorAtual) {
            errors.fieldError(
                AutorizarContraChaveInput::cpf,
                "O profissional informado já é o Administrador da instalação."
            )
        }
        return errors
    }
}
