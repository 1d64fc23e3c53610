/*
 * descricao is the lowercase verb that goes into that refusal's text.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model

/**
 * What is done to a service type, as the refusal for a default type names it.
 */
enum class TipoServicoAcaoEnum(val descricao: String) {
    EDITAR("editar"),
    EXCLUIR("excluir"),
}
