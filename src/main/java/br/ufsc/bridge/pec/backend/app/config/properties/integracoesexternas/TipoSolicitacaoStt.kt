/*
 * Its constants are the keys of SttProperties' map of request addresses.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * The kinds of request that can be opened in the telehealth server.
 */
enum class TipoSolicitacaoStt {
    RETINOGRAFIA,
}
