/*
 * Pairs a value with the part of it registered in the current attendance, which the companion
 * factories build.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class ValorSdc<T>(
    val valor: T,
    /**
     * Quando existente, indica que o valor foi registrado diretamente nesse atendimento.
     */
    val valorRegistradoNoAtendimentoAtual: T? = null,
) {

    val isRegistradoNoAtendimentoAtual: Boolean
        get() = valorRegistradoNoAtendimentoAtual != null

    companion object {
        fun <T> historico(valor: T): ValorSdc<T> = ValorSdc(
            valor = valor,
        )

        fun <T> atendimentoAtual(valor: T): ValorSdc<T> = ValorSdc(
            valor = valor,
            valorRegistradoNoAtendimentoAtual = valor,
        )

        /**
         * Keeps only the current items that are also in valor, or null if there are none. For
         * example, valor {A,B} with current {B,C} gives {B}, while current {C} gives null, so the
         * value counts as not registered.
         */
        fun <T> comOrigem(valor: Set<T>, registradosNoAtendimentoAtual: Set<T>) = ValorSdc<Set<T>>(
            valor = valor,
            valorRegistradoNoAtendimentoAtual = valor.intersect(registradosNoAtendimentoAtual).takeIf { it.isNotEmpty() },
        )
    }
}
