package br.ufsc.bridge.pec.backend.common.cbo

/**
 * The CBO 2002 codes of the higher-education occupations of primary care.
 */
val CBOS_NIVEL_SUPERIOR: Set<String> = setOf(
    "225125", "225142", "225130", "225170", "223505", "223565", "223208", "223293", "223405", "223710",
    "251510", "223605", "251605", "223810", "223905", "224140",
)

/**
 * True when the CBO 2002 code is of a higher-education occupation.
 */
fun isNivelSuperior(cbo2002: String?): Boolean = cbo2002 in CBOS_NIVEL_SUPERIOR
