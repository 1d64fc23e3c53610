/*
 * A stateless singleton that hands out fixed lists of procedure ids, one list per trimester.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame

/**
 * The default exam groups: the ids of the procedures that the prenatal care asks for in each trimester of a
 * pregnancy (rows of the procedure table shipped in data/acompanhamentos.sql).
 */
object GrupoExamePadrao {

    private const val HEMOGRAMA = 20001L
    private const val GLICEMIA = 20002L
    private const val VDRL = 20003L
    private const val ANTI_HIV = 20004L
    private const val HBSAG = 20005L
    private const val TOTG = 20006L

    /**
     * Each call builds a new read-only list. HEMOGRAMA, VDRL, ANTI_HIV and HBSAG recur in the
     * third trimester, while GLICEMIA appears only here.
     */
    fun procedimentosGestantePrimeiroTrimestre(): List<Long> = listOf(HEMOGRAMA, GLICEMIA, VDRL, ANTI_HIV, HBSAG)

    fun procedimentosGestanteSegundoTrimestre(): List<Long> = listOf(TOTG)

    fun procedimentosGestanteTerceiroTrimestre(): List<Long> = listOf(HEMOGRAMA, VDRL, ANTI_HIV, HBSAG)
}
