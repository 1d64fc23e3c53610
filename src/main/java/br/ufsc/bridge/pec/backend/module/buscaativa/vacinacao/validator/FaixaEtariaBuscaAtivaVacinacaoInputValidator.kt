/*
 * Checks an age-range filter for a vaccination active search against the chosen target group,
 * gathering field errors in one Validator that is returned instead of thrown. The checks run in
 * stages, and each stage after the first runs only if the stages before it recorded no error. The
 * stages reject weeks, then bound the ages by group and unit, then allow only years for groups
 * other than children, and finally compare the minimum with the maximum.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model.TipoFaixaEtariaEnum
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.FaixaEtariaInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Declares no fields, so calls to validate share no state.
 */
@Component
class FaixaEtariaBuscaAtivaVacinacaoInputValidator {

    fun validate(
        input: FaixaEtariaInput,
        grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum,
    ): Validator<FaixaEtariaInput> {
        val errors = Validator.of(input)

        // Applies to every target group; once this error is set, every later stage is skipped.
        if (input.tipoFaixaEtaria == TipoFaixaEtariaEnum.SEMANAS) {
            errors.fieldError(FaixaEtariaInput::tipoFaixaEtaria, "Não é permitido filtrar por semanas.")
        }

        // Limites de idade conforme o grupo-alvo e a unidade da faixa etária
        isTrue(errors.isValid()) {
            when (grupoAlvo) {
                // For children each unit has its own upper limit: 9 in years, 119 in months and
                // 3719 in days.
                GrupoAlvoBuscaAtivaVacinacaoEnum.CRIANCAS -> when (input.tipoFaixaEtaria) {
                    TipoFaixaEtariaEnum.ANOS -> {
                        errors.check(FaixaEtariaInput::idadeMinima, Rules.range(0, 9))
                        errors.check(FaixaEtariaInput::idadeMaxima, Rules.range(0, 9))
                    }
                    TipoFaixaEtariaEnum.MESES -> {
                        val idadeMaximaCriancaMeses = 119
                        errors.check(FaixaEtariaInput::idadeMinima, Rules.range(0, idadeMaximaCriancaMeses))
                        errors.check(FaixaEtariaInput::idadeMaxima, Rules.range(0, idadeMaximaCriancaMeses))
                    }
                    TipoFaixaEtariaEnum.DIAS -> {
                        val idadeMaximaCriancaDias = 3719
                        errors.check(FaixaEtariaInput::idadeMinima, Rules.range(0, idadeMaximaCriancaDias))
                        errors.check(FaixaEtariaInput::idadeMaxima, Rules.range(0, idadeMaximaCriancaDias))
                    }
                    else -> {
                        // Não faz nada
                    }
                }
                // These bounds are checked on the raw number whatever its unit, and the unit is
                // checked only in the next stage. For example, adults with 30 months passes here
                // and then fails the years-only rule.
                GrupoAlvoBuscaAtivaVacinacaoEnum.ADOLESCENTES -> {
                    errors.check(FaixaEtariaInput::idadeMinima, Rules.range(10, 19))
                    errors.check(FaixaEtariaInput::idadeMaxima, Rules.range(10, 19))
                }
                GrupoAlvoBuscaAtivaVacinacaoEnum.ADULTOS -> {
                    errors.check(FaixaEtariaInput::idadeMinima, Rules.range(20, 59))
                    errors.check(FaixaEtariaInput::idadeMaxima, Rules.range(20, 59))
                }
                GrupoAlvoBuscaAtivaVacinacaoEnum.IDOSOS -> {
                    errors.check(FaixaEtariaInput::idadeMinima, Rules.minRange(60))
                    errors.check(FaixaEtariaInput::idadeMaxima, Rules.minRange(60))
                }
                else -> {
                    // Não faz nada
                }
            }
        }

        // Para outros grupos alvo, que não criança, somente em anos
        isTrue(errors.isValid()) {
            if (grupoAlvo != GrupoAlvoBuscaAtivaVacinacaoEnum.CRIANCAS && input.tipoFaixaEtaria != TipoFaixaEtariaEnum.ANOS) {
                errors.fieldError(FaixaEtariaInput::tipoFaixaEtaria, "Para este grupo-alvo, somente faixa etária em anos é permitido.")
            }
        }

        isTrue(errors.isValid()) {
            // Runs only when both ages are present. Equal ages such as 5 to 5 pass, while 7 to 3
            // flags idadeMinima.
            input.idadeMinima.notNull { idadeMinima ->
                input.idadeMaxima.notNull { idadeMaxima ->
                    isTrue(idadeMinima > idadeMaxima) {
                        errors.fieldError(FaixaEtariaInput::idadeMinima, "Deve ser menor ou igual à idade máxima.")
                    }
                }
            }
        }

        return errors
    }
}
