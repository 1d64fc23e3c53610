package br.ufsc.bridge.pec.backend.integration.model.territorio

import br.ufsc.bridge.pec.model.transmissao.DadoTransp

/**
 * A household to inactivate, with the transport row of its last ficha when there is one.
 */
data class ImovelInativacaoDto(
    val imovelId: Long,
    val dadoTransp: DadoTransp?,
)
