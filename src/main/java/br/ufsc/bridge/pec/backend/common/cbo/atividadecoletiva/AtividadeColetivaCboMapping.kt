/*
 * Decides who may lead a collective activity by exact match against the higher-education set plus
 * six more codes.
 */
package br.ufsc.bridge.pec.backend.common.cbo.atividadecoletiva

import br.ufsc.bridge.pec.backend.common.cbo.CBOS_NIVEL_SUPERIOR

/**
 * The CBO 2002 codes of the occupations that may be responsible for a collective activity, by version of the rule;
 * LATEST is the one in force: the higher-education occupations, the community health agents and the nursing and
 * oral health technicians.
 */
enum class AtividadeColetivaCboMapping(val values: Set<String>) {
    LATEST(CBOS_NIVEL_SUPERIOR + setOf("515105", "515140", "322255", "322205", "322245", "322405")),
    ;

    companion object {
        /**
         * A null code, a prefix alone or a code with spaces around it gives false.
         */
        @JvmStatic
        fun hasResponsabilidadeAtividadeColetiva(cbo2002: String?): Boolean = cbo2002 in LATEST.values
    }
}
