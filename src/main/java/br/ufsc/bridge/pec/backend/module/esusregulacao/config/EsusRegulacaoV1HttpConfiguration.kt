/*
 * Registers the HTTP-backed EsusRegulacaoV1Service as a Spring bean, wrapping the injected
 * EsusRegulacaoWebClientService, only when both conditions on the factory method match.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.config

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.EsusRegulacaoWebClientService
import br.ufsc.bridge.pec.backend.module.esusregulacao.client.EsusRegulacaoV1HttpService
import br.ufsc.bridge.pec.integracao.esusregulacao.config.EsusRegulacaoMockDesligadoCondition
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.service.EsusRegulacaoV1Service
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Conditional
import org.springframework.context.annotation.Configuration

@Configuration
class EsusRegulacaoV1HttpConfiguration {
    @Bean
    @ConditionalOnProperty(
        prefix = "bridge.integracoes-externas.esus-regulacao",
        name = ["enabled"],
        havingValue = "true",
    )
    /**
     * Both conditions must match for the bean to be registered. The property must equal "true",
     * and a missing property fails because matchIfMissing defaults to false.
     * EsusRegulacaoMockDesligadoCondition must also match.
     */
    @Conditional(EsusRegulacaoMockDesligadoCondition::class)
    fun esusRegulacaoV1HttpService(
        webClientService: EsusRegulacaoWebClientService,
    ): EsusRegulacaoV1Service = EsusRegulacaoV1HttpService(webClientService)
}
