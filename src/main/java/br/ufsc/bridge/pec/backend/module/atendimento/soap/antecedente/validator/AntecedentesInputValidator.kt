/*
 * Checks an attendance's antecedents into one Validator. The personal part goes to
 * PessoalAntecedentesInputValidator, and its errors are nested under pessoal. The family list is
 * checked here, and its errors are nested under familiar. Each part is checked only when it is
 * sent, and the CBO lookup runs once per call, not once per item.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedenteFamiliarCiapInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.AntecedentesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.FamiliarAntecedentesInput
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.Instant

import org.springframework.stereotype.Component

/**
 * The antecedents of an attendance: the personal ones, against the attendance and birth dates, and
 * the family items, each with a CIAP-2 or a CID-10 (a CID only from a CBO that may record one),
 * given once. Family items are the relatives', so the citizen's sex doesn't bound them.
 */
@Component
class AntecedentesInputValidator(
    private val pessoalAntecedentesInputValidator: PessoalAntecedentesInputValidator,
    private val cboService: CboService,
) {

    fun validate(
        antecedentes: AntecedentesInput,
        dataAtendimento: Instant?,
        dataNascimentoCidadao: Instant?,
        cidadaoSexo: Sexo?,
        identidadeGeneroInformada: Boolean,
        cboCodigo2002: String?,
        prontuarioId: Long,
    ): Validator<AntecedentesInput> = Validator.of(antecedentes).apply {
        // When pessoal is sent, both dates must be non-null. They are unwrapped with !!, so a null
        // throws instead of adding a form error.
        antecedentes.pessoal.notNull {
            formError(AntecedentesInput::pessoal, pessoalAntecedentesInputValidator.validate(it, dataAtendimento!!, dataNascimentoCidadao!!))
        }
        antecedentes.familiar.notNull { familiar ->
            val podeRegistrarCid = cboCodigo2002 != null && cboService.isCboPodeRegistrarCid(cboCodigo2002)
            formError(AntecedentesInput::familiar, Validator.of(familiar).apply {
                // Two items repeat when both ids match, with null counting as a value. For
                // example, (5, null) twice gives the key "5|null" both times and fails, while (5,
                // null) and (5, 7) are different keys.
                check(FamiliarAntecedentesInput::ciaps, PecRules.noDuplicates { item: AntecedenteFamiliarCiapInput -> "${item.ciapId}|${item.cid10Id}" })
                forEach(FamiliarAntecedentesInput::ciaps) { item, error ->
                    validateFamiliar(item, podeRegistrarCid, error)
                }
            })
        }
    }

    private fun validateFamiliar(
        item: AntecedenteFamiliarCiapInput,
        podeRegistrarCid: Boolean,
        errors: FormError<AntecedenteFamiliarCiapInput>,
    ) {
        errors.check(AntecedenteFamiliarCiapInput::observacao, Rules.maxLength(200))
        if (item.ciapId == null && item.cid10Id == null) {
            errors.error("Obrigatório informar ao menos uma CIAP2 ou CID10.")
        }
        // Without CID permission, a CID-only item passes the check above but fails here, so such a
        // professional must give a CIAP.
        if (!podeRegistrarCid) {
            errors.check(AntecedenteFamiliarCiapInput::cid10Id, Rules.empty)
        }
    }
}
