/*
 * Checks the outcome input of an ordinary attendance, using a default AtendimentoObservacaoStatus
 * when the caller gives none. Outside late records it adds list rules: the first observation must
 * keep the citizen on the list, and outside observation, keeping is refused if another attendance
 * for the citizen is already listed at the user's unit. The same Validator then goes to the common
 * validator, which gets isObservacao from the status.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class DesfechoAtendimentoInputValidator(
    private val desfechoAtendimentoInputCommonValidator: DesfechoAtendimentoInputCommonValidator,
    private val cidadaoService: CidadaoService,
) {

    fun validate(
        input: DesfechoAtendimentoInput,
        principal: UserPrincipal,
        isRegistroTardio: Boolean,
        cidadaoId: Long,
        atendimentoId: Long,
        atendimentoObservacaoStatus: AtendimentoObservacaoStatus = AtendimentoObservacaoStatus(),
    ): Validator<DesfechoAtendimentoInput> {
        val errors = Validator.of(input)

        // A late record skips both list rules and only gets the common checks.
        if (!isRegistroTardio) {
            if (atendimentoObservacaoStatus.isPrimeiroAtendimentoObservacao) {
                errors.check(DesfechoAtendimentoInput::manterCidadaoLista, PecRules.isTrue)
            }

            // The lookup runs only when the citizen is to be kept, so an input with
            // manterCidadaoLista false never queries the service.
            if (!atendimentoObservacaoStatus.isObservacao && input.manterCidadaoLista) {
                isTrue(cidadaoService.presenteOutroAtendimentoNaLista(cidadaoId, atendimentoId, principal.acesso.unidadeSaudeId)) {
                    errors.fieldError(DesfechoAtendimentoInput::manterCidadaoLista, "O cidadão já está presente na lista de atendimento, por isso não é possível mantê-lo na lista de atendimento.")
                }
            }
        }

        desfechoAtendimentoInputCommonValidator.validate(
            input,
            principal,
            cidadaoId,
            atendimentoId,
            isRegistroTardio,
            atendimentoObservacaoStatus.isObservacao,
            errors,
        )

        return errors
    }
}
