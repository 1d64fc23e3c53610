/*
 * Wraps SuplementacaoVitaminaADesenvolvimentoInfantilDto::dosesDe12a23Meses in a named singleton
 * that can stand wherever that KProperty1 is expected.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.SuplementacaoVitaminaADesenvolvimentoInfantilDto

import kotlin.reflect.KProperty1

/**
 * Class delegation forwards get, name and returnType to the bound property reference, so get
 * returns the DTO's non-null Long.
 */
internal object SuplementacaoVitaminaADosesDe12a23MesesReference : KProperty1<SuplementacaoVitaminaADesenvolvimentoInfantilDto, Long> by SuplementacaoVitaminaADesenvolvimentoInfantilDto::dosesDe12a23Meses
