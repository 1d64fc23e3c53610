/*
 * Builds the two display strings of an IVCF-20 record from values computed elsewhere; nothing here
 * scores or validates the questionnaire. Both functions are pure and independent of each other.
 * @JvmStatic lets Java callers reach them as static methods without going through INSTANCE. Null
 * inputs never throw: a null score gives an empty string, and a null flag counts as not altered.
 */
package br.gov.bradebex.esus.atendimento.ivcf

/**
 * Texts of an IVCF-20 record: the score and the list of altered dimensions.
 */
object IvcfFormatter {

    /**
     * Null gives an empty string. Only exactly 1 takes the singular, so 1 yields "Pontuação: 1
     * ponto", while 0 and 12 yield "Pontuação: 0 pontos" and "Pontuação: 12 pontos".
     */
    @JvmStatic
    fun formatTextoResultado(resultado: Int?): String =
        if (resultado == null) "" else "Pontuação: $resultado ${if (resultado == 1) "ponto" else "pontos"}"

    /**
     * Names of the dimensions whose flag is true, in the IVCF-20 order, separated by commas; blank when none is altered.
     */
    @JvmStatic
    fun getDimensoesAlteradasText(
        hasSgIdade: Boolean?,
        hasSgPercepcao: Boolean?,
        hasSgAvdInstrumental: Boolean?,
        hasSgAvdBasica: Boolean?,
        hasSgCognicao: Boolean?,
        hasSgHumor: Boolean?,
        hasSgAlcancePreensaoPinca: Boolean?,
        hasSgCapAerobicaMuscular: Boolean?,
        hasSgMarcha: Boolean?,
        hasSgContinencia: Boolean?,
        hasSgVisao: Boolean?,
        hasSgAudicao: Boolean?,
        hasSgComorbidade: Boolean?,
    ): String = listOf(
        hasSgIdade to "Idade",
        hasSgPercepcao to "Percepção da saúde",
        hasSgAvdInstrumental to "AVD instrumental",
        hasSgAvdBasica to "AVD básica",
        hasSgCognicao to "Cognição",
        hasSgHumor to "Humor",
        hasSgAlcancePreensaoPinca to "Alcance, preensão e pinça",
        hasSgCapAerobicaMuscular to "Capacidade aeróbica e/ou muscular",
        hasSgMarcha to "Marcha",
        hasSgContinencia to "Continência esfincteriana",
        hasSgVisao to "Visão",
        hasSgAudicao to "Audição",
        hasSgComorbidade to "Comorbidade múltipla",
    )
        .filter { it.first == true }
        .joinToString(", ") { it.second }
}
