/*
 * Answers whether an occupation code falls in given groups by prefix match. It also exposes the
 * groups' prefixes as lists and maps, plus one fixed list of whole codes. The lookup functions
 * build new lists from the enum's prefix arrays on each call.
 */
package br.ufsc.bridge.pec.backend.common.cbo

/**
 * Access by occupation: the CBO 2002 code of the selected access is matched against groups of
 * occupations, each given by the code prefixes (families or single occupations) that it covers.
 */
class AcessoCboAuth {

    /**
     * A short prefix takes a whole family and a long one a single occupation: "225" takes every
     * 225xxx code, while "322415" takes only itself. No prefix here starts with another group's
     * prefix, so a code matches at most one group.
     */
    enum class AcessoCbo(vararg val prefixos: String) {
        MEDICO("225"),
        ENFERMEIRO("2235"),
        AUXILIAR_OU_TECNICO_ENFERMAGEM("3222"),
        CIRURGIAO_DENTISTA("2232"),
        ASB("322415", "322430"),
        TSB("322405", "322425"),
        FARMACEUTICO("2234"),
        NUTRICIONISTA("2237"),
        PSICOLOGO("2515"),
        OUTRO_PROF_NIVEL_SUPERIOR("2236", "2238", "2239", "2241", "2516"),
    }

    companion object {

        /**
         * The doctors' and the nurses' occupations together (their code prefixes).
         */
        @JvmStatic
        val grupoCboMedicoOuEnfermeiro: List<String> = AcessoCbo.MEDICO.prefixos.toList() + AcessoCbo.ENFERMEIRO.prefixos.toList()

        /**
         * The CBO 2002 codes (whole codes, not prefixes) of the occupations that may execute a shared care.
         */
        @JvmStatic
        val grupoCboValidosParaCuidadoCompartilhado: List<String> = listOf(
            "223605", "223810", "225105", "225120", "225135", "225155", "225180", "225250", "2231A2", "225195", "225103",
            "225124", "225133", "223710", "251510", "223445", "515305", "224140", "223905", "251605", "223405", "223505",
            "223580", "223545", "223555", "225125", "225265",
        )

        /**
         * The code prefixes of the occupations of a group.
         */
        @JvmStatic
        fun getGrupoCboByAcesso(acessoCbo: AcessoCbo): List<String>? = acessoCbo.prefixos.toList()

        /**
         * The code prefixes of the occupations of every group, by group.
         */
        @JvmStatic
        fun getGrupoCbo(): Map<AcessoCbo, List<String>> = AcessoCbo.values().associateWith { it.prefixos.toList() }

        /**
         * True when the code belongs to any of the groups; no code matches nothing.
         */
        @JvmStatic
        fun hasAccessByCbo(cboCodigo2002: String?, vararg acessoCbo: AcessoCbo): Boolean {
            if (cboCodigo2002 == null) {
                return false
            }
            // E.g. "223505" checked against MEDICO and ENFERMEIRO matches through "2235", while
            // "225125" checked against ENFERMEIRO alone is false. Passing no groups gives false.
            return acessoCbo.any { grupo -> grupo.prefixos.any { cboCodigo2002.startsWith(it) } }
        }
    }
}
