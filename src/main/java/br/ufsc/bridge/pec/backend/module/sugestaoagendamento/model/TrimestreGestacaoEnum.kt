/*
 * Splits gestational age in days into three trimester bands and returns the current trimester and
 * the ones still ahead.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.model

enum class TrimestreGestacaoEnum(
    val limiteInferiorEmDias: Int,
    val limiteSuperiorEmDias: Int
) {
    PRIMEIRO(0, 94),
    SEGUNDO(95, 192),
    TERCEIRO(193, 283);

    companion object {
        private val TODOS_TRIMESTRES = listOf(
            PRIMEIRO,
            SEGUNDO,
            TERCEIRO
        )
        private val SEGUNDO_TERCEIRO_TRIMESTRE = listOf(
            SEGUNDO,
            TERCEIRO
        )
        private val TERCEIRO_TRIMESTRE = listOf(TERCEIRO)

        /**
         * Each band starts one day after the previous upper limit. For example, 100 days falls in
         * 95..192 and gives SEGUNDO and TERCEIRO, while a negative age or one above 283 gives an
         * empty list.
         */
        fun getTrimestresRestantesByIdadeGestacional(idadeGestacionalEmDias: Int): List<TrimestreGestacaoEnum> =
            when (idadeGestacionalEmDias) {
                in 0..PRIMEIRO.limiteSuperiorEmDias -> TODOS_TRIMESTRES
                in (PRIMEIRO.limiteSuperiorEmDias + 1)..SEGUNDO.limiteSuperiorEmDias -> SEGUNDO_TERCEIRO_TRIMESTRE
                in (SEGUNDO.limiteSuperiorEmDias + 1)..TERCEIRO.limiteSuperiorEmDias -> TERCEIRO_TRIMESTRE
                else -> emptyList()
            }
    }
}
