/*
 * Holds send counts per outcome; each defaults to null, so an unset count differs from zero.
 */
package br.ufsc.bridge.pec.backend.module.rnds.model

data class ResumoEnviosRndsDto(
    val qtdEnviado: Long? = null,
    val qtdNaoEnviado: Long? = null,
    val qtdFalhaConexao: Long? = null,
    val qtdDadosInvalidos: Long? = null,
    val qtdErro: Long? = null
)
