package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * The regulation server refused the request as invalid (a 4xx other than 401, 403, 404 and the temporary ones).
 */
class EsusRegulacaoRequisicaoInvalidaException(
    val status: Int,
    val mensagemApi: String? = null,
) : EsusRegulacaoException(mensagemApi ?: "Requisição inválida para o e-SUS Regulação (HTTP $status).")
