/*
 * Lists dose kinds, each with a numeric id, a short code and a display name; ids do not follow
 * declaration order (TERCEIRO_REFORCO is 39, SEGUNDA_DOSE is 2), so look doses up by id.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model

enum class DoseImunobiologicoEnum(val id: Long, val sigla: String, val nome: String) {
    PRIMEIRA_DOSE(1, "D1", "1ª DOSE"),
    DOSE(8, "D","DOSE"),
    DOSE_UNICA(9, "DU", "ÚNICA"),
    TERCEIRO_REFORCO(39, "R3", "3º REFORÇO"),
    DOSE_ADICIONAL(37, "DA", "DOSE ADICIONAL"),
    SEGUNDA_DOSE(2, "D2", "2ª DOSE"),
    TERCEIRA_DOSE(3, "D3", "3ª DOSE"),
    PRIMEIRO_REFORCO(6, "R1", "1º REFORÇO"),
    SEGUNDO_REFORCO(7, "R2", "2º REFORÇO"),
    REFORCO(38, "REF", "REFORÇO");

    companion object {
        /**
         * Returns a list with only TERCEIRO_REFORCO and DOSE_ADICIONAL, in that order.
         */
        fun getDosesCalendarioCovid(): List<DoseImunobiologicoEnum> {
            return listOf(TERCEIRO_REFORCO, DOSE_ADICIONAL)
        }
    }
}
