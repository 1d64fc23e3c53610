/*
 * Classifies an occupation by its CBO 2002 code: the group checks ask AcessoCboAuth.hasAccessByCbo
 * whether the code belongs to any of the listed access kinds, while single occupations are matched
 * against fixed codes.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth.AcessoCbo

/**
 * Kinds of occupation by their CBO 2002 code.
 */
object TipoCbo {

    /**
     * Compared by plain string equality, so a null code or one with extra spaces never matches.
     */
    private const val DENTISTA_CLINICO_GERAL = "223208"
    private const val MEDICO_CIRURGIAO_CABECA_PESCOCO = "225215"

    /** Oral health: dentists and oral health auxiliaries and technicians. */
    @JvmStatic
    fun isOdontologico(cbo2002: String?): Boolean =
        AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.CIRURGIAO_DENTISTA, AcessoCbo.ASB, AcessoCbo.TSB)

    @JvmStatic
    fun isDentistaClinicoGeral(cbo2002: String?): Boolean = cbo2002 == DENTISTA_CLINICO_GERAL

    @JvmStatic
    fun isPsicologo(cbo2002: String?): Boolean = AcessoCboAuth.hasAccessByCbo(cbo2002, AcessoCbo.PSICOLOGO)

    /** Oral health, or the head and neck surgeon (who also takes dental referrals). */
    @JvmStatic
    fun isOdontologicoOrCirurgiaoCabecaPescoco(cbo2002: String?): Boolean =
        isOdontologico(cbo2002) || cbo2002 == MEDICO_CIRURGIAO_CABECA_PESCOCO
}
