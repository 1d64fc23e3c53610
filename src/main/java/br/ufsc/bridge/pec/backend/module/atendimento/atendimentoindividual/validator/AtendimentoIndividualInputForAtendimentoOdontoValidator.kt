/*
 * Checks a dental individual-attendance input and collects every problem in one shared Validator.
 * It first applies the top-level field rules. It then hands each present section (objetivo,
 * avaliacao, plano, finalizacao) to its own validator and nests that result under the section's
 * property. Next it checks each earlier measurement and runs the common checks. The problems list
 * and the vaccination rule run last, and only if nothing has failed by then.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator.AvaliacaoInputForAtendimentoOdontoValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator.ListaProblemasECondicoesInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator.FinalizacaoAtendimentoInputForAtendimentoOdontoValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator.MedicoesAnterioresOutrosValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator.ObjetivoInputForAtendimentoOdontoValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator.PlanoInputForAtendimentoOdontoValidator
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Spring builds this component with one validator per section, plus the common validator and the
 * validators for the problems list and earlier measurements.
 */
@Component
class AtendimentoIndividualInputForAtendimentoOdontoValidator(
    private val atendimentoIndividualInputCommonValidator: AtendimentoIndividualInputCommonValidator,
    private val objetivoInputForAtendimentoOdontoValidator: ObjetivoInputForAtendimentoOdontoValidator,
    private val avaliacaoInputForAtendimentoOdontoValidator: AvaliacaoInputForAtendimentoOdontoValidator,
    private val planoInputForAtendimentoOdontoValidator: PlanoInputForAtendimentoOdontoValidator,
    private val finalizacaoAtendimentoInputForAtendimentoOdontoValidator: FinalizacaoAtendimentoInputForAtendimentoOdontoValidator,
    private val listaProblemasECondicoesInputValidator: ListaProblemasECondicoesInputValidator,
    private val medicoesAnterioresOutrosValidator: MedicoesAnterioresOutrosValidator
) {
    /**
     * Callers may pass an existing errors instance to add to it; otherwise a fresh Validator for
     * the input is created. The same instance is returned.
     */
    fun validate(
        input: AtendimentoIndividualInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        problemaValidatorStatus: ProblemaValidatorStatus,
        hasEncaminhamentoExterno: Boolean,
        atendimentoProfissionalEditId: Long,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input)
    ): Validator<AtendimentoIndividualInput> {
        errors.check(AtendimentoIndividualInput::avaliacao, Rules.required)
        errors.check(AtendimentoIndividualInput::objetivo, Rules.required)
        // Unlike objetivo and avaliacao, preNatal is checked with PecRules.notFilled rather than
        // Rules.required.
        errors.check(AtendimentoIndividualInput::preNatal, PecRules.notFilled)

        // Nested validation runs only when the section is present. A missing objetivo is already
        // reported by the required rule above, so it gets no second error here.
        input.objetivo?.let { objetivo ->
            errors.formError(
                AtendimentoIndividualInput::objetivo,
                objetivoInputForAtendimentoOdontoValidator.validate(
                    objetivo,
                    infoAtendimento,
                    preNatalValidatorStatus,
                    atendimentoProfissionalEditId
                )
            )
        }

        input.avaliacao?.let { avaliacao ->
            errors.formError(
                AtendimentoIndividualInput::avaliacao,
                avaliacaoInputForAtendimentoOdontoValidator.validate(
                    avaliacao,
                    infoAtendimento.prontuarioId,
                    atendimentoProfissionalEditId,
                    problemaValidatorStatus,
                    preNatalValidatorStatus
                )
            )
        }

        // Plano has no required rule, so an absent plano produces no error at all.
        input.plano?.let { plano ->
            errors.formError(
                AtendimentoIndividualInput::plano,
                planoInputForAtendimentoOdontoValidator.validate(
                    plano,
                    principal,
                    infoAtendimento,
                    atendimentoProfissionalEditId,
                    problemaValidatorStatus
                )
            )
        }

        // Finalizacao is validated even when null, because the nullable value itself is passed on.
        // It also needs the input id and whether there is an external referral.
        errors.formError(
            AtendimentoIndividualInput::finalizacao,
            finalizacaoAtendimentoInputForAtendimentoOdontoValidator.validate(
                input.finalizacao,
                input.id,
                infoAtendimento,
                hasEncaminhamentoExterno,
                principal
            )
        )

        // Each earlier measurement gets its own error slot. DumValidatorStatus is rebuilt from
        // infoAtendimento for every element, so two measurements mean two calls to
        // DumValidatorStatus.from.
        input.medicoesAnteriores?.let { medicoesAnteriores ->
            errors.forEach(AtendimentoIndividualInput::medicoesAnteriores) { medicao, error ->
                medicoesAnterioresOutrosValidator.validate(
                    medicao,
                    DumValidatorStatus.from(infoAtendimento),
                    error
                )
            }
        }

        // The common checks write into the same errors, so their findings count toward the isValid
        // gates below.
        atendimentoIndividualInputCommonValidator.validate(
            input,
            principal,
            infoAtendimento,
            atendimentoProfissionalEditId,
            errors
        )

        // The problems list is checked only when no error exists yet. It is compared against the
        // problems evaluated in avaliacao, which may be null when avaliacao is absent.
        isTrue(errors.isValid) {
            listaProblemasECondicoesInputValidator.validate(
                input.problemasECondicoes,
                input.avaliacao?.problemasCondicoesAvaliadas,
                infoAtendimento.prontuarioId,
                problemaValidatorStatus,
                preNatalValidatorStatus,
                errors
            )
        }

        // The && chain stops before registrosVacinacao is read unless the input is still valid and
        // the record is late. For example, a valid late record with one vaccination entry gets
        // this field error, while a non-late record skips the list entirely.
        if (errors.isValid && infoAtendimento.isRegistroTardio && input.registrosVacinacao!!.isNotEmpty()) {
            errors.fieldError(
                AtendimentoIndividualInput::registrosVacinacao,
                "Não é possível realizar transcrição da caderneta em um registro tardio."
            )
        }

        // This is either the caller's instance or the default one, with all findings added.
        return errors
    }
}
