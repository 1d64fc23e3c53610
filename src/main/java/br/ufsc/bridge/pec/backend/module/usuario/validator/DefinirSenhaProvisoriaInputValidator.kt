/*
 * Validates a request to set a provisional password for the user given by usuarioId. That id is
 * first required, then mapped to a profissional id. The profissional id is used to fetch the DTO
 * for NovaSenhaValidator and to look up the caller's allowed actions on that profissional. A
 * disabled password-reset action adds its hint as an error.
 */
package br.ufsc.bridge.pec.backend.module.usuario.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.usuario.model.DefinirSenhaProvisoriaInput
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalIdByUsuarioIdQuery
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalActionsService
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioNovaSenhaValidatorDtoQuery
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class DefinirSenhaProvisoriaInputValidator(
  private val usuarioNovaSenhaValidatorDtoQuery: UsuarioNovaSenhaValidatorDtoQuery,
  private val profissionalActionsService: ProfissionalActionsService,
  private val novaSenhaValidator: NovaSenhaValidator,
  private val profissionalIdByUsuarioIdQuery: ProfissionalIdByUsuarioIdQuery
) {

  fun validate(
    input: DefinirSenhaProvisoriaInput,
    userPrincipal: UserPrincipal
  ): Validator<DefinirSenhaProvisoriaInput> {
    val errors = Validator.of(input)

    errors.check(DefinirSenhaProvisoriaInput::usuarioId, Rules.required)
    // At this point the only check is usuarioId, so a missing id skips every lookup below and
    // returns just that error.
    if (errors.isValid()) {

      val profissionalId = profissionalIdByUsuarioIdQuery.execute(input.usuarioId)

      val usuarioDto = usuarioNovaSenhaValidatorDtoQuery.execute(profissionalId!!)
      errors.formError(
        DefinirSenhaProvisoriaInput::novaSenha,
        novaSenhaValidator.validate(input.novaSenha, usuarioDto)
      )

      profissionalActionsService.getByProfissionalId(profissionalId, userPrincipal).let { actions ->
        actions.redefinirSenha?.isEnabled.isFalse {
          errors.error(actions.redefinirSenha?.hint)
        }
      }
    }

    return errors
  }

}
