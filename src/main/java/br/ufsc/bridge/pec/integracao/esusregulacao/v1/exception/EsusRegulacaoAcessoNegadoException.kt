package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * The regulation server refused the call (HTTP 401 or 403), with the message that it gave, if any.
 */
class EsusRegulacaoAcessoNegadoException(
    val status: Int,
    val mensagemApi: String? = null,
) : EsusRegulacaoException(mensagemApi ?: "Acesso negado pelo e-SUS Regulação (HTTP $status).")
