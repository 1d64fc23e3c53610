/*
 * Validates the three administrator inputs (password reset, alteration and registration) and
 * returns a Validator holding per-field errors. Each method first rejects a disallowed caller
 * state by throwing HttpBadRequest with the same generic message. It then requires the new
 * password and, only if no error has been recorded so far, runs NovaSenhaValidator against the
 * user's personal data. Reset and alteration load that data by CPF through the query, while
 * registration builds it from the submitted professional.
 */
package br.ufsc.bridge.pec.backend.module.administrador.validator

import br.ufsc.bridge.pec.backend.module.administrador.model.AlterarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.CadastrarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.RedefinirSenhaAdministradorInput
import br.ufsc.bridge.pec.backend.module.profissional.validator.ProfissionalInputValidator
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioNovaSenhaValidatorDtoQuery
import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioNovaSenhaValidatorDto
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.module.usuario.validator.NovaSenhaValidator
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class AdministradorInputValidator(
        private val usuarioService: UsuarioService,
        private val profissionalInputValidator: ProfissionalInputValidator,
        private val novaSenhaValidator: NovaSenhaValidator,
        private val usuarioNovaSenhaValidatorDtoQuery: UsuarioNovaSenhaValidatorDtoQuery,
) {

    fun validateRedefinicaoSenhaAdministrador(input: RedefinirSenhaAdministradorInput, cpf: String): Validator<RedefinirSenhaAdministradorInput> {

        // Reset applies only to a CPF that already belongs to an admin, so any other CPF is
        // rejected before a single field is checked.
        if (!usuarioService.isUsuarioAdmin(cpf)) throw HttpBadRequest("Não foi possível concluir a operação.")

        val errors = Validator.of(input)

        errors.check(RedefinirSenhaAdministradorInput::novaSenha, Rules.required)
        // Returning here keeps a missing novaSenha away from NovaSenhaValidator and also skips the
        // database query.
        if (!errors.isValid()) return errors

        val dadosValidacaoNovaSenha = usuarioNovaSenhaValidatorDtoQuery.execute(cpf)

        errors.formError(RedefinirSenhaAdministradorInput::novaSenha, novaSenhaValidator.validate(input.novaSenha, dadosValidacaoNovaSenha))

        return errors
    }

    fun validateAlteracaoAdministrador(input: AlterarAdministradorInput, cpf: String): Validator<AlterarAdministradorInput> {

        // Only a non-admin user that already has a professional record can be altered.
        if (usuarioService.isUsuarioAdmin(cpf) || usuarioService.getProfissionalUsuarioByCpf(cpf) == null)
            throw HttpBadRequest("Não foi possível concluir a operação.")

        val errors = Validator.of(input)

        // A null novaSenha means the password is not being changed, so the validator comes back
        // empty and no password rules run.
        if (input.novaSenha == null) return errors

        errors.check(AlterarAdministradorInput::novaSenha, Rules.required)
        if (!errors.isValid()) return errors

        val dadosValidacaoNovaSenha = usuarioNovaSenhaValidatorDtoQuery.execute(cpf)

        errors.formError(
                AlterarAdministradorInput::novaSenha,
                novaSenhaValidator.validate(input.novaSenha, dadosValidacaoNovaSenha)
        )

        return errors
    }

    fun validateCadastroAdministrador(input: CadastrarAdministradorInput, cpfAutorizado: String): Validator<CadastrarAdministradorInput> {

        val profissional = input.profissional

        // Registration is accepted only for a new professional (no id) whose CPF matches
        // cpfAutorizado, and any other case gets the same generic rejection.
        if (profissional.id != null || profissional.cpf != cpfAutorizado )
            throw HttpBadRequest("Não foi possível concluir a operação.")

        val errors = Validator.of(input)

        errors.formError(
                CadastrarAdministradorInput::profissional,
                profissionalInputValidator.validate(profissional)
        )

        errors.check(CadastrarAdministradorInput::novaSenha, Rules.required)
        // Errors on the professional also stop here, so the password is checked only against
        // professional data that passed its own validation.
        if (!errors.isValid()) return errors

        // The personal data comes from the submitted professional instead of the query, because
        // registration does not look up a stored user by CPF.
        val dadosValidacaoNovaSenha = UsuarioNovaSenhaValidatorDto(
                null,
                profissional.nomeCivil,
                profissional.cpf,
                profissional.cns,
                profissional.dataNascimento
        )

        errors.formError(
                CadastrarAdministradorInput::novaSenha,
                novaSenhaValidator.validate(input.novaSenha, dadosValidacaoNovaSenha)
        )

        return errors
    }
}
