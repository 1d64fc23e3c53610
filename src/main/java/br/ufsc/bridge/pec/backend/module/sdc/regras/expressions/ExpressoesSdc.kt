/*
 * Infix functions that turn property references into conditions and group them into rules. Each
 * comparison builds a CondicaoSimplesSdc from a property of SdcInputModel, a comparison lambda and
 * the expected value. e combines conditions into one flat CondicaoConjuntaSdc, and quando together
 * with mostrar pairs the resulting list with a single event builder.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.expressions

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoConjuntaSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSimplesSdc
import kotlin.reflect.KProperty1

/*
 * The rules language of the SDC: `quando(condição e condição) mostrar evento.toBuilder()` gives one
 * rule, the conditions that must all hold and the events built when they do.
 */

infix fun <T> KProperty1<SdcInputModel, ValorSdc<T>>.igualA(valor: T): CondicaoSdc =
    CondicaoSimplesSdc(this, { atual, esperado -> atual == esperado }, valor)

/**
 * The bounds are inclusive: with valor 10, a current value of 10 passes both maiorOuIgual and
 * menorOuIgual.
 */
infix fun <T : Comparable<T>> KProperty1<SdcInputModel, ValorSdc<T>>.maiorOuIgual(valor: T): CondicaoSdc =
    CondicaoSimplesSdc(this, { atual, limite -> atual >= limite }, valor)

infix fun <T : Comparable<T>> KProperty1<SdcInputModel, ValorSdc<T>>.menorOuIgual(valor: T): CondicaoSdc =
    CondicaoSimplesSdc(this, { atual, limite -> atual <= limite }, valor)

/**
 * Holds when the property's value is one of [valores]; those are the values the condition searches.
 */
@Suppress("UNCHECKED_CAST")
infix fun <T> KProperty1<SdcInputModel, ValorSdc<T>>.estaEm(valores: Collection<T>): CondicaoSdc =
    CondicaoSimplesSdc<Any?>(
        this as KProperty1<SdcInputModel, ValorSdc<Any?>>,
        { atual, procurados -> atual in (procurados as Collection<*>) },
        valores,
    )

/**
 * The expected value is ignored by the lambda; the null cast only fills the parameter, which
 * erasure lets through.
 */
@Suppress("UNCHECKED_CAST")
fun <T> KProperty1<SdcInputModel, ValorSdc<T>>.naoNulo(): CondicaoSdc =
    CondicaoSimplesSdc(this, { atual, _ -> atual != null }, null as T)

/**
 * Both sides are flattened first, so a e b e c gives one conjunction of three conditions rather
 * than nested pairs, while a negated side stays a single entry.
 */
infix fun CondicaoSdc.e(outra: CondicaoSdc): CondicaoSdc =
    CondicaoConjuntaSdc(condicoesDe(this) + condicoesDe(outra))

/**
 * The conditions of one rule: a conjunction is split into its parts, so RegrasSdc checks each.
 */
fun quando(condicao: CondicaoSdc): List<CondicaoSdc> = condicoesDe(condicao)

/**
 * Each rule shows exactly one builder.
 */
infix fun List<CondicaoSdc>.mostrar(evento: EventoSdcBuilder): Pair<List<CondicaoSdc>, List<EventoSdcBuilder>> =
    this to listOf(evento)

private fun condicoesDe(condicao: CondicaoSdc): List<CondicaoSdc> =
    // A negated conjunction stays whole: only a plain one is the same as its parts.
    if (condicao is CondicaoConjuntaSdc && condicao == CondicaoConjuntaSdc(condicao.condicoes)) condicao.condicoes
    else listOf(condicao)
