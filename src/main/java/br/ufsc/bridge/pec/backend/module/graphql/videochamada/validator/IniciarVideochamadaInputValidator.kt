/*
 * Checks whether a request to start a video call may proceed, and records every problem as a field
 * error on a Validator instead of throwing. The checks on the input itself come first: the UUID's
 * format and presence, the professional's acceptance of the term, and any explicit refusal by the
 * citizen. The video call is only looked up once all of those pass. That lookup checks its state,
 * its schedule situation and its owning lotação, and adds at most one message under
 * videochamadaUuid.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.videochamada.model.IniciarVideochamadaInput
import br.ufsc.bridge.pec.backend.module.usuario.command.UsuarioAceitouTermoTeleinterconsultaByIdQuery
import br.ufsc.bridge.pec.backend.module.videochamada.command.LotacaoAgendadaPrincipalIdByVideochamadaUuidQuery
import br.ufsc.bridge.pec.backend.module.videochamada.command.SituacaoAgendadoPrincipalByVideochamadaUuidQuery
import br.ufsc.bridge.pec.backend.module.videochamada.command.VideochamadaByUuidQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class IniciarVideochamadaInputValidator(
    private val usuarioAceitouTermoTeleinterconsultaByIdQuery: UsuarioAceitouTermoTeleinterconsultaByIdQuery,
    private val videochamadaByUuidQuery: VideochamadaByUuidQuery,
    private val lotacaoAgendadaPrincipalIdByVideochamadaUuidQuery: LotacaoAgendadaPrincipalIdByVideochamadaUuidQuery,
    private val situacaoAgendadoPrincipalByVideochamadaUuidQuery: SituacaoAgendadoPrincipalByVideochamadaUuidQuery,
) {

    fun validate(input: IniciarVideochamadaInput, userPrincipal: UserPrincipal): Validator<IniciarVideochamadaInput> {
        val errors = Validator.of(input)

        // Both rules target the same field and do not short-circuit, so a blank UUID can collect
        // more than one error.
        errors.check(IniciarVideochamadaInput::videochamadaUuid, PecRules.uuid)
        errors.check(IniciarVideochamadaInput::videochamadaUuid, Rules.required)

        // A null flag means the input does not say, so the acceptance stored for the logged-in
        // user decides. An explicit false fails even if the user accepted earlier.
        val aceitouTermoProfissional = input.termoProfissionalAceito ?: usuarioAceitouTermoTeleinterconsultaByIdQuery.execute(userPrincipal.usuario.id)
        if (!aceitouTermoProfissional) {
            errors.fieldError(
                IniciarVideochamadaInput::termoProfissionalAceito,
                "Não é possível iniciar uma videochamada sem que o profissional tenha aceitado o termo de responsabilidade."
            )
        }
        // Only an explicit false fails here; a null citizen flag passes.
        if (input.termoCidadaoAceito == false) {
            errors.fieldError(
                IniciarVideochamadaInput::termoCidadaoAceito,
                "Não é possível iniciar uma videochamada com a presença do cidadão sem que ele tenha aceitado o termo de consentimento."
            )
        }

        // Only queries the videochamada once the input itself is valid
        errors.isValid().isTrue {
            input.videochamadaUuid.notNull {
                val erroVideochamada = validateVideochamada(it, userPrincipal)
                // A null message means every video call check passed, so no error is added.
                erroVideochamada.notNull { msg ->
                    errors.fieldError(IniciarVideochamadaInput::videochamadaUuid, msg)
                }
            }
        }

        return errors
    }

    /**
     * Returns the first failing reason in the else-if order, or null when none fails. For example,
     * a call that has a dataInicio and also a cancelled schedule reports only that it was already
     * started, and the schedule and ownership queries never run.
     */
    private fun validateVideochamada(
        videochamadaUuid: String,
        userPrincipal: UserPrincipal
    ): String? {
        val videochamada = videochamadaByUuidQuery.execute(videochamadaUuid)

        // Ownership is checked last, so it is only compared with the caller's acesso id after the
        // call has been found unstarted, unended and not cancelled.
        return if (videochamada == null) {
            "A videochamada não existe."
        } else if (videochamada.dataInicio != null) {
            "Não é possível iniciar uma videochamada que já foi iniciada."
        } else if (videochamada.dataFim != null) {
            "Não é possível iniciar uma videochamada que já foi encerrada."
        } else if (situacaoAgendadoPrincipalByVideochamadaUuidQuery.execute(videochamadaUuid) in situacaoAgendadoVideochamadaCancelada) {
            "Não é possível iniciar uma videochamada relacionada a um agendamento cancelado."
        } else if (lotacaoAgendadaPrincipalIdByVideochamadaUuidQuery.execute(videochamada.uuid) != userPrincipal.acesso.id) {
            "Somente a lotação dona da videochamada pode iniciá-la."
        } else {
            null
        }
    }

    companion object {

        /**
         * Schedule situations that block starting the call. A situation outside this set,
         * including null, passes this check.
         */
        val situacaoAgendadoVideochamadaCancelada = setOf(SituacaoAgendamentoEnum.CANCELADO, SituacaoAgendamentoEnum.EXCLUIDO, SituacaoAgendamentoEnum.NAO_AGUARDOU)

    }

}
