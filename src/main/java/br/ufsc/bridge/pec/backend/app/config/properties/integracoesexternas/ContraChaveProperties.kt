/*
 * Off by default, with an empty URL, until `enabled` is set to true.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.contra-chave.*`: the online check of counter-keys at the central server.
 */
class ContraChaveProperties {
    var enabled: Boolean = false
    var url: String = ""
}
