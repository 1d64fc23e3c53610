/*
 * Checks the outcome input of an observation attendance: whether the citizen must stay on the list
 * depends on the establishment type and the user's CBO, and the same error collector then goes to
 * the common validator with the observation flag set to true. Errors from both stages gather in
 * one Validator, which is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum
import org.springframework.stereotype.Component

@Component
class DesfechoAtendimentoInputForAtendimentoObservacaoValidator(
    private val desfechoAtendimentoInputCommonValidator: DesfechoAtendimentoInputCommonValidator,
    private val cboService: CboService,
) {

    fun validate(
        input: DesfechoAtendimentoInput,
        principal: UserPrincipal,
        isRegistroTardio: Boolean,
        cidadaoId: Long,
        atendimentoId: Long,
        tipoEstabelecimento: TipoEstabelecimentoEnum,
    ): Validator<DesfechoAtendimentoInput> {
        val errors = Validator.of(input)

        // Both roles are read from the CBO code of the user's current access.
        val isMedico = cboService.isCboMedico(principal.acesso.cboCodigo2002)
        val isEnfermeiro = cboService.isCboEnfermeiro(principal.acesso.cboCodigo2002)

        // At a UPA only a doctor may leave manterCidadaoLista false, while elsewhere a nurse may
        // too, so a nurse at a UPA gets an error unless the field is true.
        when (tipoEstabelecimento) {
            TipoEstabelecimentoEnum.UPA -> {
                if (!isMedico) {
                    errors.check(DesfechoAtendimentoInput::manterCidadaoLista, PecRules.isTrue)
                }
            }

            else -> {
                if (!(isMedico || isEnfermeiro)) {
                    errors.check(DesfechoAtendimentoInput::manterCidadaoLista, PecRules.isTrue)
                }
            }
        }

        desfechoAtendimentoInputCommonValidator.validate(
            input,
            principal,
            cidadaoId,
            atendimentoId,
            isRegistroTardio,
            true,
            errors,
        )

        return errors
    }
}
