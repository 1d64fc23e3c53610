/*
 * Holds helpers for measurement input. imc computes body mass index from weight and height, and
 * validateForcaMuscular registers checks on a FormError for a strength value and its unit.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.util

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.module.prontuario.model.TipoUnidadeForcaMuscularEnum
import br.ufsc.bridge.pec.backend.validation.rules.DecimalRule
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import kotlin.math.pow
import kotlin.reflect.KProperty1

/**
 * Height is taken in centimetres and turned into metres. For example, peso 70 and altura 175 give
 * 70 / 1.75² ≈ 22.86. The result is null if either argument is null, and altura 0 yields a Double
 * infinity or NaN.
 */
fun imc(peso: Double?, altura: Double?) = peso?.let { altura?.let { peso / (altura / 100).pow(2) } }
fun validateForcaMuscular(
    validator: FormError<MedicoesInput>,
    campoValor: KProperty1<MedicoesInput, Double?>,
    campoUnidade: KProperty1<MedicoesInput, TipoUnidadeForcaMuscularEnum?>,
    input: MedicoesInput
) {
    validator.check(campoValor, Rules.range(0.0, 100.0))
    validator.check(campoValor, DecimalRule(1))
    val valor = campoValor.get(input)
    val unidade = campoUnidade.get(input)
    // Filling either field makes both required, so a value without a unit, or a unit without a
    // value, fails. Leaving both empty passes.
    if (valor != null || unidade != null) {
        validator.check(campoValor, Rules.required)
        validator.check(campoUnidade, Rules.required)
    }
}
