/*
 * Stateless helpers for the text of printed history entries.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico

/**
 * Text formatting shared by the clinical history prints.
 */
object HistoricoCuidadoCompartilhadoFormatter {

    /**
     * Formats a professional's council registration as "SIGLA NUMERO/UF", e.g. "CRM 12345/SC".
     * Blank or null parts are left out; with no part at all the result is empty.
     */
    fun formatConselhoClasse(
        siglaConselhoClasse: String?,
        numeroConselhoClasse: String?,
        siglaUfConselhoClasse: String?,
    ): String {
        // listOfNotNull drops nulls and filter drops blanks, so only present parts are joined with
        // a space, e.g. (null, "123") gives "123".
        val conselho = listOfNotNull(siglaConselhoClasse, numeroConselhoClasse)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        val uf = siglaUfConselhoClasse?.takeIf { it.isNotBlank() } ?: return conselho
        // With a UF but no acronym or number the UF comes out alone, e.g. (null, null, "SC") gives
        // "SC", not "/SC".
        return if (conselho.isBlank()) uf else "$conselho/$uf"
    }
}
