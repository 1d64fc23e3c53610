/*
 * Validates a vaccination active-search query input and collects every problem in one Validator
 * that is returned to the caller. The four base fields are checked first. The later stages are
 * each wrapped in isTrue(errors.isValid), so they are tried only while no error has been recorded.
 * Those stages are the status rules, the advanced-filter validation and the age-range validation.
 * Nested validators are injected and their results are attached under the matching input property.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.gov.bradebex.esus.enums.StatusVacinacaoEnum
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.backend.util.isNotDeepNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class BuscaAtivaVacinacaoInputValidator(
    val faixaEtariaInputValidator: FaixaEtariaBuscaAtivaVacinacaoInputValidator,
    val filtrosAvancadosInputValidator: BuscaAtivaVacinacaoFiltrosAvancadosInputValidator,
) {

    /**
     * Errors accumulate on the same Validator object, so later guards see errors recorded by
     * earlier steps.
     */
    fun validate(input: BuscaAtivaVacinacaoInput): Validator<BuscaAtivaVacinacaoInput> {
        val errors = Validator.of(input)
        errors.check(BuscaAtivaVacinacaoInput::grupoAlvo, Rules.required)
        errors.check(BuscaAtivaVacinacaoInput::status, Rules.required)
        errors.check(BuscaAtivaVacinacaoInput::equipeVinculadaIne, Rules.required)
        errors.check(BuscaAtivaVacinacaoInput::tipoVisualizacao, Rules.required)

        // The status combination is checked only after the required fields pass, so it is never
        // judged against a missing view type or group.
        isTrue(errors.isValid) {
            validateStatusByTypeAndGroup(input.status, input.grupoAlvo, input.tipoVisualizacao, errors)
        }

        // Nested validation runs only when at least one advanced filter is filled in
        isTrue(errors.isValid) {
            input.filtrosAvancados.isNotDeepNull {
                errors.formError(BuscaAtivaVacinacaoInput::filtrosAvancados, filtrosAvancadosInputValidator.validate(it))
            }
        }

        // The age-range validator also receives grupoAlvo, so its rules can depend on the chosen
        // target group.
        isTrue(errors.isValid) {
            input.faixaEtaria.isNotDeepNull { faixaEtaria ->
                errors.formError(BuscaAtivaVacinacaoInput::faixaEtaria, faixaEtariaInputValidator.validate(faixaEtaria, input.grupoAlvo))
            }
        }

        return errors
    }

    /**
     * Adds at most one status error per call; a valid combination leaves errors untouched.
     */
    private fun validateStatusByTypeAndGroup(
        status: StatusVacinacaoEnum,
        grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum,
        tipoVisualizacao: TipoVisualizacaoBuscaAtivaVacinacaoEnum,
        errors: FormError<BuscaAtivaVacinacaoInput>,
    ) { when(tipoVisualizacao) {
        TipoVisualizacaoBuscaAtivaVacinacaoEnum.COVID_19  -> {
            if (status != StatusVacinacaoEnum.APLICADA) {
                errors.fieldError(BuscaAtivaVacinacaoInput::status, "Para vacinas de Covid-19, apenas o status Aplicada está disponível.")
            }
        }
        // For example, CALENDARIO_VACINAL with ADULTOS and ATRASADA is not APLICADA, so it reaches
        // the ADULTOS branch, where ATRASADA differs from NO_PRAZO and a status error is recorded.
        TipoVisualizacaoBuscaAtivaVacinacaoEnum.CALENDARIO_VACINAL -> {
            if (status == StatusVacinacaoEnum.APLICADA) {
                errors.fieldError(BuscaAtivaVacinacaoInput::status, "Para vacinas do Calendário vacinal, apenas os status Atrasada e No prazo estão disponíveis.")
            } else {
                // Target groups not listed here accept any non-APLICADA status.
                when(grupoAlvo) {
                    GrupoAlvoBuscaAtivaVacinacaoEnum.ADULTOS,
                    GrupoAlvoBuscaAtivaVacinacaoEnum.IDOSOS -> {
                        isTrue(status != StatusVacinacaoEnum.NO_PRAZO) {
                            errors.fieldError(BuscaAtivaVacinacaoInput::status, "Para este grupo-alvo, apenas o status No prazo está disponível.")
                        }
                    }
                    GrupoAlvoBuscaAtivaVacinacaoEnum.GESTANTES_E_PUERPERAS -> {
                        isTrue(status != StatusVacinacaoEnum.ATRASADA) {
                            errors.fieldError(BuscaAtivaVacinacaoInput::status, "Para este grupo-alvo, apenas o status Atrasada está disponível.")
                        }
                    }
                    else -> {}
                }
            }

        }
    } }
}
