package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * The regulation server could not be used: it did not answer, answered with an error status
 * (status) or with a body out of contract.
 */
class EsusRegulacaoIndisponivelException(
    val status: Int? = null,
    cause: Throwable? = null,
) : EsusRegulacaoException("Regulação indisponível" + (status?.let { " (HTTP $it)" } ?: ""), cause)
