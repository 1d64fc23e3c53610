/*
 * Builds the accumulated validation result for a logged-in user changing their own password. The
 * stored user, loaded by the session user's id, drives two checks. The first is the one-day wait
 * since the last password update. The second is whether the current password must be given and
 * match. Then the new password is handed to NovaSenhaValidator with a DTO looked up by the session
 * user's CPF. Each check adds to the same Validator, so every problem found is reported together.
 */
package br.ufsc.bridge.pec.backend.module.usuario.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.usuario.model.AlterarSenhaAtualInput
import br.ufsc.bridge.pec.backend.module.usuario.command.CheckSenhaIsEqualSenhaAtualQuery
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioNovaSenhaValidatorDtoQuery
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService
import br.ufsc.bridge.pec.backend.module.usuario.util.UsuarioUtils
import br.ufsc.bridge.pec.backend.security.password.PasswordStorage
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.springframework.stereotype.Component

@Component
class AlterarSenhaAtualInputValidator(
        private val checkSenhaIsEqualSenhaAtualQuery: CheckSenhaIsEqualSenhaAtualQuery,
        private val usuarioNovaSenhaValidatorDtoQuery: UsuarioNovaSenhaValidatorDtoQuery,
        private val novaSenhaValidator: NovaSenhaValidator,
        private val usuarioService: UsuarioService
) {

    fun validate(form: AlterarSenhaAtualInput, userPrincipal: UserPrincipal): Validator<AlterarSenhaAtualInput> {
        val errors = Validator.of(form)
        val usuarioSessao = userPrincipal.getUsuario()
        val usuario = usuarioService.getUsuarioById(usuarioSessao.id)
        // The current password is skipped when usuarioService.deveTrocarSenha reports true for
        // this user.
        val senhaAtualRequired = !usuarioService.deveTrocarSenha(usuario)

        // The limit is the last password update plus one day, or null when no update date exists.
        // For example, an update on 10/03 at 14:00 gives 11/03 at 14:00, and any earlier request
        // gets a form-level error.
        notNull(UsuarioUtils.getDataLimiteAlterarSenha(usuario)) { dataLimite ->
            if (Instant.now().isBefore(dataLimite)) {
                // Formatted in the server's default time zone.
                val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy 'as' HH:mm").withZone(ZoneId.systemDefault())
                val dataFormatada: String = formatter.format(dataLimite)
                errors.error("É necessário esperar no mínimo 24 horas para redefinir a senha novamente. Será possível redefinir outra senha no dia $dataFormatada.")
            }
        }

        try {
            if (senhaAtualRequired) {
                errors.check(AlterarSenhaAtualInput::senhaAtual, Rules.required)
                // Runs only after the required rule passed, so the non-null assertion on
                // senhaAtual below cannot fail.
                if (errors.isValid(AlterarSenhaAtualInput::senhaAtual)) {
                    if (!checkSenhaIsEqualSenhaAtualQuery.execute(form.senhaAtual!!, usuarioSessao.id)) {
                        errors.fieldError(AlterarSenhaAtualInput::senhaAtual, "Senha atual incorreta.")
                    }
                }
            }
        } catch (e: PasswordStorage.PasswordStorageException) {
            errors.error("Ocorreu um erro inesperado.")
        }

        val usuarioDto = usuarioNovaSenhaValidatorDtoQuery.execute(usuarioSessao.cpf)
        // The new password's own errors are nested under the novaSenha field.
        errors.formError(
                AlterarSenhaAtualInput::novaSenha,
                novaSenhaValidator.validate(form.novaSenha, usuarioDto)
        )
        // Returned even when errors exist; the caller decides from its state.
        return errors
    }
}
