package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * A failure of a call to the regulation server; each kind of failure is a subclass.
 */
abstract class EsusRegulacaoException(
    message: String?,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
