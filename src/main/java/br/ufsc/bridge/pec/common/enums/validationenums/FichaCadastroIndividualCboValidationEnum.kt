/*
 * Same shape as the household list: values holds the code strings of each version, and a check is
 * membership in one constant's set.
 */
package br.ufsc.bridge.pec.common.enums.validationenums

/**
 * The CBO 2002 codes of the occupations that may register a citizen (ficha de cadastro individual), by version of the
 * rule; LATEST is the one in force.
 */
enum class FichaCadastroIndividualCboValidationEnum(val values: Set<String>) {
    /**
     * Holds every household code plus two more; the two lists are kept apart, so an edit to one
     * does not reach the other.
     */
    LATEST(
        setOf(
            "515105", "515140", "322255", "223505", "223565", "322205", "322245", "322230", "322250",
            "225125", "225142", "225130", "223208", "223293", "322415", "322405",
        )
    ),
}
