/*
 * isConfigurado needs only the server URL and the client credentials; it ignores urlLogin and the
 * map of request addresses.
 */
package br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas

/**
 * `bridge.integracoes-externas.stt.*`: the telehealth server, its client credentials and the address of each request type.
 */
class SttProperties {
    var url: String? = null
    var urlLogin: String? = null
    var clientId: String? = null
    var clientSecret: String? = null
    /**
     * An empty or blank address counts as not set, since urlsSolicitacoesConfiguradas filters it
     * out.
     */
    var urlsSolicitacoes: MutableMap<TipoSolicitacaoStt, String> = mutableMapOf()

    /** The request types that have an address. */
    val urlsSolicitacoesConfiguradas: Map<TipoSolicitacaoStt, String>
        get() = urlsSolicitacoes.filterValues { it.isNotBlank() }

    /** True when the server and the client credentials are all set. */
    val isConfigurado: Boolean
        get() = !url.isNullOrBlank() && !clientId.isNullOrBlank() && !clientSecret.isNullOrBlank()
}
