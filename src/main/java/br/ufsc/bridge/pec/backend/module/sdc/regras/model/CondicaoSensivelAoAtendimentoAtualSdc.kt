/*
 * Wraps another condition but checks only the values recorded in the current attendance, reusing
 * the wrapped condition's valoresPorPropriedade and never calling its apply. The result is true if
 * any property is registered in the current attendance and its current value, or any element of a
 * collection value, is among the sought values. negada inverts the result, and not() toggles it.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.model.ProblemaRegistradoSdc
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import kotlin.reflect.KProperty1

/***
 * Uma condição para ser aplicada apenas nas propriedades [KProperty1] de um [SdcInputModel] que possuem valores
 * registrados no atendimento atual.
 */
data class CondicaoSensivelAoAtendimentoAtualSdc(
    private val condicao: CondicaoSdc,
    private val negada: Boolean = false
): CondicaoSdc {

    override val propriedades: Set<KProperty1<SdcInputModel, *>> = condicao.propriedades

    override val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>?> =
        condicao.valoresPorPropriedade

    override fun apply(model: SdcInputModel): Boolean =
        condicao.valoresPorPropriedade.any { (propriedade, valoresProcurados) ->
            val valorSdc = propriedade.call(model)
            valorSdc.isRegistradoNoAtendimentoAtual
                    && (valoresProcurados == null
                    || when (val valor = valorSdc.valorRegistradoNoAtendimentoAtual) {
                is Collection<*> -> valor.any { chaveDeBusca(it) in valoresProcurados }
                else -> chaveDeBusca(valor) in valoresProcurados
            })
        }.let { if (negada) !it else it }

    /**
     * Registered problems are matched by their problemaCondicao, so they can be compared with sets
     * of conditions.
     */
    private fun chaveDeBusca(valor: Any?): Any? = when (valor) {
        is ProblemaRegistradoSdc -> valor.problemaCondicao
        else -> valor
    }

    override fun not(): CondicaoSdc = copy(negada = !negada)
}
