/*
 * Unlike the other address groups, both addresses default to null when unset.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.prosus.*`: the RNDS addresses for a training and a production installation.
 */
class ProsusProperties {
    var urlTreinamento: String? = null
    var urlProducao: String? = null
}
