/*
 * Validates the input that finalizes an individual atendimento and returns a single Validator
 * holding every error found. Basic required fields are checked first, then fields locked by an
 * observation atendimento are compared with stored values, but only if no error exists yet. The
 * outcome validation comes next and is nested under desfechoAtendimento. The common validator then
 * adds its errors to the same Validator, so the caller reads one combined result.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoObservacaoStatus
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.RacionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * Spring bean that combines field checks on the input with two delegate validators and a query for
 * values already saved.
 */
@Component
class FinalizacaoAtendimentoInputValidator(
    private val desfechoAtendimentoInputValidator: DesfechoAtendimentoInputValidator,
    private val finalizacaoAtendimentoInputCommonValidator: FinalizacaoAtendimentoInputCommonValidator,
    private val racionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery: RacionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery
) {

    /**
     * atendimentoObservacaoStatus defaults to an empty status, and the caller passes in the flags
     * that switch conditional rules on or off.
     */
    fun validate(
        input: FinalizacaoAtendimentoInput,
        atendimentoId: Long,
        principal: UserPrincipal,
        hasEncaminhamentoExterno: Boolean,
        hasNotificacaoCasoSuspeito: Boolean,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        atendimentoObservacaoStatus: AtendimentoObservacaoStatus = AtendimentoObservacaoStatus(),
        atendimentoProfissionalEditId: Long
    ): Validator<FinalizacaoAtendimentoInput> {
        val errors = Validator.of(input)

        // Positional destructuring, so this depends on the order of AtendimentoObservacaoStatus's
        // components: the second, third, fourth and sixth are used here.
        val (_,
            hasObservacao,
            isObservacao,
            isProfissionalResponsavel,
            _,
            realizouPrimeiroAtendObsComoResponsavel) = atendimentoObservacaoStatus

        errors.check(FinalizacaoAtendimentoInput::tipoSaida, Rules.required)

        errors.check(FinalizacaoAtendimentoInput::profissionalFinalizador, Rules.required)

        // The tipoAtendimento stored by id is compared with the one submitted, so it cannot change
        // after the professional made the first observation atendimento as the one responsible.
        if (realizouPrimeiroAtendObsComoResponsavel &&
            TipoAtendimentoEnum.getEnumById(infoAtendimento.tipoAtendimentoId) != input.tipoAtendimento
        ) {
            errors.fieldError(
                FinalizacaoAtendimentoInput::tipoAtendimento,
                "Não é possível editar este campo dentro de um atendimento de observação",
            )
        }

        // True only when this is an observation and the outcome keeps the citizen on the list.
        val isObservacaoMantendoNaLista = isObservacao && input.desfechoAtendimento.manterCidadaoLista

        // The regulation-referral answer is not required when there is an external referral, a
        // suspected-case notification, or an observation that keeps the citizen on the list.
        isFalse(hasEncaminhamentoExterno || hasNotificacaoCasoSuspeito || isObservacaoMantendoNaLista) {
            errors.check(
                FinalizacaoAtendimentoInput::possuiEncaminhamentoRegulacao,
                Rules.required,
            )
        }

        // Reached only when every check above passed, so the query runs only on input that is
        // otherwise valid so far.
        isTrue(errors.isValid) {
            if (hasObservacao) {
                val racionalidadeSaudeAndAtendCompartilhadoDto = racionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery.execute(atendimentoProfissionalEditId)

                // A null stored value means nothing is locked yet, so any submitted value is
                // accepted.
                if (racionalidadeSaudeAndAtendCompartilhadoDto.atendimentoCompartilhadoLotacaoId != null &&
                    racionalidadeSaudeAndAtendCompartilhadoDto.atendimentoCompartilhadoLotacaoId != input.atendimentoCompartilhadoLotacaoId
                ) {
                    errors.fieldError(
                        FinalizacaoAtendimentoInput::atendimentoCompartilhadoLotacaoId,
                        "Não é possível editar o campo Atendimento compartilhado dentro do atendimento de observação",
                    )
                }

                // The stored id is compared with the submitted option's codigo, and a missing
                // racionalidadeEmSaude in the input counts as different.
                if (racionalidadeSaudeAndAtendCompartilhadoDto.racionalidadeEmSaudeId != null &&
                    racionalidadeSaudeAndAtendCompartilhadoDto.racionalidadeEmSaudeId != input.racionalidadeEmSaude?.codigo
                ) {
                    errors.fieldError(
                        FinalizacaoAtendimentoInput::racionalidadeEmSaude,
                        "Não é possível editar o campo Racionalidade em saúde dentro do atendimento de observação",
                    )
                }
            }
        }

        // Errors from the outcome validator are attached under desfechoAtendimento, not merged at
        // the top level.
        errors.formError(
            FinalizacaoAtendimentoInput::desfechoAtendimento,
            desfechoAtendimentoInputValidator.validate(
                input.desfechoAtendimento,
                principal,
                infoAtendimento.isRegistroTardio,
                infoAtendimento.cidadaoId!!,
                atendimentoId,
                atendimentoObservacaoStatus,
            ),
        )

        // Errors are passed in by name, so the common validator writes into this same Validator
        // and not a new one.
        finalizacaoAtendimentoInputCommonValidator.validate(
            input,
            principal,
            infoAtendimento,
            preNatalValidatorStatus,
            isObservacao,
            isProfissionalResponsavel,
            errors = errors,
        )

        return errors
    }
}
