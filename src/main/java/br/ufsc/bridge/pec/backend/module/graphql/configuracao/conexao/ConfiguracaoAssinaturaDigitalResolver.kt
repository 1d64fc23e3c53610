/*
 * Adds feature-state fields to ConfiguracaoAssinaturaDigitalDto for GraphQL. Each field ignores
 * the parent DTO and asks ConfiguracaoFeatureStateService for the state of one fixed
 * TipoConfiguracaoFeatureStateEnum value. The answers therefore come from stored feature state and
 * not from the DTO, and they use the same types that the mutation resolver toggles.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.ConfiguracaoFeatureStateDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.service.ConfiguracaoFeatureStateService
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
class ConfiguracaoAssinaturaDigitalResolver(
    private val featureStateService: ConfiguracaoFeatureStateService
    ) : GraphQLResolver<ConfiguracaoAssinaturaDigitalDto> {

    fun documentosEnvioCidadao(configuracaoAssinaturaDigitalDto: ConfiguracaoAssinaturaDigitalDto) : ConfiguracaoFeatureStateDto
        = featureStateService.load(TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_ENVIO_CIDADAO)

    /**
     * Carries the same EXPERIMENTAL and ASSINATURA_ELETRONICA flag paths as
     * alterarConfiguracaoAssinaturaRegistros, so reading and changing this feature state name the
     * same flags.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.ASSINATURA_ELETRONICA])
    fun assinaturaRegistros(configuracaoAssinaturaDigitalDto: ConfiguracaoAssinaturaDigitalDto) : ConfiguracaoFeatureStateDto
        = featureStateService.load(TipoConfiguracaoFeatureStateEnum.ASSINATURA_REGISTROS)

    fun documentosRnds(configuracaoAssinaturaDigitalDto: ConfiguracaoAssinaturaDigitalDto) : ConfiguracaoFeatureStateDto
        = featureStateService.load(TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_RNDS)
}
