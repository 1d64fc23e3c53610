/*
 * Builds sets of SIGTAP code strings once, when the object loads, by mapping enum constants to
 * their codigoSigtap, so callers can test whether a procedure code belongs to a category;
 * @JvmField exposes each set as a static field to Java.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.model

/**
 * The syphilis set names its four constants by hand, so a new constant in that enum stays out
 * until added here; the other sets take every values().
 */
object SigtapConstants {

    /**
     * Resultado de teste de sifilis na gestação
     */
    @JvmField
    val PROCEDIMENTOS_EXAMES_SIFILIS_GESTANTE = setOf(
        TipoProcedimentoSifilisGestanteEnum.TESTE_RAPIDO_TREPONEMICO,
        TipoProcedimentoSifilisGestanteEnum.TESTE_TREPONEMICO_LABORATORIAL,
        TipoProcedimentoSifilisGestanteEnum.TESTE_FTA_ABS_TOTAL,
        TipoProcedimentoSifilisGestanteEnum.TESTE_NAO_TREPONEMICO)
            .map { it.codigoSigtap }
            .toSet()

    /**
     * Participacao cidadao
     */
    @JvmField
    val PROCEDIMENTOS_CIDADAO = TipoProcedimentosParticipacaoCidadaoEnum.values()
            .map { it.codigoSigtap }
            .toSet()

    /**
     * Participacao profissional
     */
    @JvmField
    val PROCEDIMENTOS_PROFISSIONAL = TipoProcedimentosParticipacaoProfissionalEnum.values()
            .map { it.codigoSigtap }
            .toSet()


    /**
     * Participacao Profissional x Cidadao
     */
    @JvmField val PROCEDIMENTOS_PROFISSIONAL_CIDADAO = TipoProcedimentosParticipacaoProfissionalCidadaoEnum.values()
            .map{ it.codigoSigtap }
            .toSet()
}
