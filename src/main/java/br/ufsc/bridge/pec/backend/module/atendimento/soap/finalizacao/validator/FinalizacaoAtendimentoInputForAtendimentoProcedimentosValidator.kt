/*
 * Validates a FinalizacaoAtendimentoInput by running a fixed sequence of checks on one Validator
 * built from it, which validate returns: required tipoAtendimento, participation types, the nested
 * desfecho result, then the shared finalization rules.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class FinalizacaoAtendimentoInputForAtendimentoProcedimentosValidator(
    private val desfechoAtendimentoInputValidator: DesfechoAtendimentoInputValidator,
    private val finalizacaoAtendimentoInputCommonValidator: FinalizacaoAtendimentoInputCommonValidator,
    private val requireTiposParticipacaoPadraoValidator: RequireTiposParticipacaoPadraoValidator,
) {
    fun validate(
        input: FinalizacaoAtendimentoInput,
        atendimentoId: Long,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
    ) = Validator.of(input).apply {
        check(FinalizacaoAtendimentoInput::tipoAtendimento, PecRules.notFilled)
        // Passing this makes the participation validator add its errors straight to the returned
        // Validator.
        requireTiposParticipacaoPadraoValidator.validate(
            input.tipoParticipacaoCidadao,
            input.tipoParticipacaoProfissionalConvidado,
            input.atendimentoCompartilhadoLotacaoId,
            this,
        )
        // The desfecho result is attached under the desfechoAtendimento field; cidadaoId is
        // asserted with !!, so a null cidadaoId throws here instead of producing a validation
        // error.
        formError(
            FinalizacaoAtendimentoInput::desfechoAtendimento,
            desfechoAtendimentoInputValidator.validate(
                input.desfechoAtendimento,
                principal,
                infoAtendimento.isRegistroTardio,
                infoAtendimento.cidadaoId!!,
                atendimentoId,
            ),
        )
        // This flow passes false for all three boolean flags, and errors = this sends the common
        // checks' errors into the same Validator.
        finalizacaoAtendimentoInputCommonValidator.validate(
            input,
            principal,
            infoAtendimento,
            preNatalValidatorStatus,
            false,
            false,
            false,
            errors = this,
        )
    }
}
