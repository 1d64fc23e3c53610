package br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception

/**
 * The regulation server has nothing under what was asked (HTTP 404), with the message that it gave, if any.
 */
class EsusRegulacaoNaoEncontradoException(
    val mensagemApi: String? = null,
) : EsusRegulacaoException(mensagemApi ?: "Não encontrado no e-SUS Regulação.")
