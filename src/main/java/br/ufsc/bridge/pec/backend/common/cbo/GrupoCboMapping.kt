/*
 * Each entry carries an id, a label and its CBO codes. Most take these from the report group of
 * the same name, while the pharmacists and nutritionists are given here with ids 14 and 15.
 * getGrupoByCbo turns a professional's code into its category by exact match on whole codes.
 */
package br.ufsc.bridge.pec.backend.common.cbo

import br.ufsc.bridge.pec.backend.module.report.RelatorioGrupoCboMapping

/**
 * The professional categories (groups of CBO 2002 codes) that the reports and the integrations tell apart: the groups
 * of the production reports (RelatorioGrupoCboMapping), and the pharmacists and nutritionists.
 */
enum class GrupoCboMapping(val identificador: Int, val descricao: String, val cbos: List<String>) {
    ASB(RelatorioGrupoCboMapping.ASB),
    ACS(RelatorioGrupoCboMapping.ACS),
    ACE(RelatorioGrupoCboMapping.ACE),
    AUXILIAR_OU_TECNICO_ENFERMAGEM(RelatorioGrupoCboMapping.AUXILIAR_OU_TECNICO_ENFERMAGEM),
    TSB(RelatorioGrupoCboMapping.TSB),
    DIGITADOR(RelatorioGrupoCboMapping.DIGITADOR),
    ENFERMEIRO(RelatorioGrupoCboMapping.ENFERMEIRO),
    MEDICO(RelatorioGrupoCboMapping.MEDICO),
    CIRURGIAO_DENTISTA(RelatorioGrupoCboMapping.CIRURGIAO_DENTISTA),
    FARMACEUTICO(14, "FARMACÊUTICO", listOf("223405", "223410", "223415", "223420", "223425", "223430", "223435", "223440", "223445")),
    NUTRICIONISTA(15, "NUTRICIONISTA", listOf("223710")),
    OUTRO_PROF_NIVEL_MEDIO_TECNICO(RelatorioGrupoCboMapping.OUTRO_PROF_NIVEL_MEDIO_TECNICO),
    OUTRO_PROF_NIVEL_SUPERIOR(RelatorioGrupoCboMapping.OUTRO_PROF_NIVEL_SUPERIOR),
    COORDENADOR_UBS(RelatorioGrupoCboMapping.COORDENADOR_UBS);

    /**
     * Takes the id, label and code list of the report group as they are.
     */
    constructor(grupo: RelatorioGrupoCboMapping) : this(grupo.identificador, grupo.descricao, grupo.cbos)

    /**
     * Entries are searched in declaration order, so a code listed by two groups goes to the one
     * declared first, and moving an entry can change that result. Matching is exact: a prefix or a
     * padded code finds nothing.
     */
    companion object {
        /**
         * The first group that lists the code; none for a code of no group.
         */
        fun getGrupoByCbo(cbo2002: String?): GrupoCboMapping? = entries.firstOrNull { cbo2002 != null && cbo2002 in it.cbos }
    }
}
