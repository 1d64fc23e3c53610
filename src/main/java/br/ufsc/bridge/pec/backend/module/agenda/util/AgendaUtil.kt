/*
 * Formats a professional's occupation name and team label for the agenda's texts; both functions
 * return null when there is nothing to show.
 */
package br.ufsc.bridge.pec.backend.module.agenda.util

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils

/**
 * How the agenda's texts (e-mails, prints) name a professional's occupation and team.
 */
class AgendaUtil {
    companion object {

        /** The occupation's name, capitalised; none without one. */
        fun formatNomeCbo(nomeCbo: String?): String? = nomeCbo?.let { ConverterStringUtils.titleCase(it) }

        /** "INE - Name" of the team, or its name alone; none without a team. */
        fun formatEquipe(ine: String?, nome: String?): String? = when {
            // Team name decides: with no name there is no label, even if an INE is given.
            nome == null -> null
            // For example, ine "123" and nome "Azul" give "123 - Azul"; a blank ine gives "Azul".
            ine.isNullOrBlank() -> nome
            else -> "$ine - $nome"
        }
    }
}
