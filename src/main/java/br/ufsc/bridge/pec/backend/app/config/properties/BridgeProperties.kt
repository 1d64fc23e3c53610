/*
 * Spring Boot binds the `bridge.*` keys onto these mutable properties and nested objects. Each
 * nested object starts with its defaults, so an absent section keeps them and never binds as null.
 */
package br.ufsc.bridge.pec.backend.app.config.properties

import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.IntegracoesExternasProperties
import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.stereotype.Component

/**
 * The program's own settings, under `bridge.*`.
 */
@Component
@ConfigurationProperties(prefix = "bridge")
class BridgeProperties {

    /** Log level handed to the web client by the `info` query. */
    var frontendLogLevel: String? = null

    var analytics: AnalyticsProperties = AnalyticsProperties()

    var integracoesExternas: IntegracoesExternasProperties = IntegracoesExternasProperties()

    var rnds: RndsProperties = RndsProperties()

    /** `bridge.analytics.*`: the usage analytics that the web client reports to. */
    class AnalyticsProperties {
        // Analytics is off unless enabled, and host and websiteId default to empty strings.
        var isEnabled: Boolean = false
        var sampleRate: Double = 1.0
        var host: String = ""
        var websiteId: String = ""
    }

    /** `bridge.rnds.*`: the queue of records sent to the RNDS and the vaccination calendar lookups. */
    class RndsProperties {
        /**
         * These values apply only when the key is absent. The names give the units, so by default
         * records are sent every 60 seconds and the queue is refilled every 60 minutes.
         */
        var intervaloEnvioEmSegundos: Long = 60
        var intervaloPopularFilaEmMinutos: Long = 60
        var consulta: ConsultaProperties = ConsultaProperties()

        class ConsultaProperties {
            var maxTentativas: Int = 3
            var tamanhoLote: Int = 100
            var backoffMinutos: Long = 60
        }
    }
}
