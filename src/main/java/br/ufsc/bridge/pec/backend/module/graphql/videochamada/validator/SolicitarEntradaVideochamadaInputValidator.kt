/*
 * Validates a request to join a video call and returns the Validator with every field error it
 * collected. When no user is logged in, the guest must give a valid name and CPF, and that CPF
 * must differ from the host's CPF, which is looked up from the call's owner. When a user is logged
 * in, any name or CPF they send must match their own account. In both cases the professional's
 * responsibility term must be accepted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.videochamada.model.SolicitarEntradaVideochamadaInput
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalCpfByAtorPapelIdQuery
import br.ufsc.bridge.pec.backend.module.videochamada.repository.VideochamadasAtivasRepository
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class SolicitarEntradaVideochamadaInputValidator(
    private val repository: VideochamadasAtivasRepository,
    private val profissionalCpfByAtorPapelIdQuery: ProfissionalCpfByAtorPapelIdQuery
) {
    fun validate(
        input: SolicitarEntradaVideochamadaInput,
        userPrincipal: UserPrincipal?
    ): Validator<SolicitarEntradaVideochamadaInput> {
        // Errors build up on this Validator rather than being thrown, so the caller reads them
        // after the method returns.
        val errors = Validator.of(input)
        if (userPrincipal == null) {
            errors
                .check(SolicitarEntradaVideochamadaInput::nomeParticipante, Rules.required)
                .check(SolicitarEntradaVideochamadaInput::nomeParticipante, PecRules.nome)
                .check(SolicitarEntradaVideochamadaInput::cpfParticipante, Rules.required)
                .check(SolicitarEntradaVideochamadaInput::cpfParticipante, Rules.cpf)

            // The double bang throws if the UUID has no active call. This lookup runs even when
            // the CPF field has already failed the checks above.
            val cpfAnfitriao = profissionalCpfByAtorPapelIdQuery.execute(repository.getByUuid(input.videochamadaUuid)!!.ownerId)

            // The error is added when the guest's CPF equals the host's.
            isTrue(cpfAnfitriao == input.cpfParticipante) {
                errors.fieldError(
                    prop = SolicitarEntradaVideochamadaInput::cpfParticipante,
                    message = "O profissional convidado não pode ter o mesmo CPF que o profissional anfitrião."
                )
            }
        } else {
            // A null name passes here. Only a name that is sent and differs from the user's is
            // flagged, so "Ana" against the user "Ana" passes and "Bia" fails.
            isTrue(
                input.nomeParticipante != null
                    && input.nomeParticipante != userPrincipal.usuario.nome
            ) {
                errors.fieldError(
                    prop = SolicitarEntradaVideochamadaInput::nomeParticipante,
                    message = "O nome do participante deve ser igual ao do profissional logado no PEC."
                )
            }
            // The CPF follows the same rule as the name: a null CPF passes.
            isTrue(
                input.cpfParticipante != null
                    && input.cpfParticipante != userPrincipal.usuario.cpf
            ) {
                errors.fieldError(
                    prop = SolicitarEntradaVideochamadaInput::cpfParticipante,
                    message = "O CPF do participante deve ser igual ao do profissional logado no PEC."
                )
            }
        }

        // This check runs whether or not a user is logged in.
        if (!input.termoProfissionalAceito)
            errors.fieldError(
                prop = SolicitarEntradaVideochamadaInput::termoProfissionalAceito,
                message = "Não é possível iniciar uma videochamada sem que o profissional tenha aceitado termo de responsabilidade."
            )

        return errors
    }
}
