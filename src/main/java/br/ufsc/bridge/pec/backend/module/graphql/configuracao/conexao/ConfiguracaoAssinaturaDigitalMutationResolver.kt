/*
 * Handles the GraphQL mutations that change digital signature settings: one saves the signature
 * configuration itself, and three switch single feature states on or off. Each mutation takes the
 * caller's auth context from the environment and checks access to the prescricaoDigital resource.
 * It then runs a validator whose result throws when invalid. Only after that does it call
 * ConfiguracaoAssinaturaDigitalService, passing the authenticated principal into each write. Input
 * is always inspected only after access has been checked.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoAssinaturaDigitalService
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator.AlterarConfiguracaoAssinaturaDigitalInputValidator
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator.HabilitarServicoAssinaturaDigitalValidator
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.ConfiguracaoFeatureStateDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoAssinaturaDigitalInput
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class ConfiguracaoAssinaturaDigitalMutationResolver(
    private val configuracaoAssinaturaDigitalService: ConfiguracaoAssinaturaDigitalService,
    private val alterarConfiguracaoAssinaturaDigitalInputValidator: AlterarConfiguracaoAssinaturaDigitalInputValidator,
    private val habilitarServicoAssinaturaDigitalValidator: HabilitarServicoAssinaturaDigitalValidator
) : GraphQLMutationResolver {

    /**
     * Saves the signature configuration and returns the resulting DTO; unlike the feature toggles
     * below, the input validator receives the environment as well as the input.
     */
    fun alterarConfiguracaoAssinaturaDigital(input: AlterarConfiguracaoAssinaturaDigitalInput, env: DataFetchingEnvironment): ConfiguracaoAssinaturaDigitalDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoInstalacao.prescricaoDigital)

        alterarConfiguracaoAssinaturaDigitalInputValidator.validate(input, env).throwIfInvalid()

        // The token update runs first and the save second; both are reached only when validation
        // did not throw, and save's return value is what the client receives.
        configuracaoAssinaturaDigitalService.updateToken(input)
        return configuracaoAssinaturaDigitalService.save(input, authContext.principal)
        }

    /**
     * Toggles the DOCUMENTOS_ENVIO_CIDADAO feature state; the shared toggle validator is given the
     * feature type alongside the flag, so one validator serves every toggle.
     */
    fun alterarConfiguracaoDocumentosEnvioCidadao(habilitado: Boolean, env: DataFetchingEnvironment): ConfiguracaoFeatureStateDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoInstalacao.prescricaoDigital)

        habilitarServicoAssinaturaDigitalValidator.validate(habilitado, TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_ENVIO_CIDADAO).throwIfInvalid()

        return configuracaoAssinaturaDigitalService.alterarDocumentosEnvioCidadao(habilitado, authContext.principal)
    }

    /**
     * Lists the EXPERIMENTAL and ASSINATURA_ELETRONICA flag paths for the FlaggedBy aspect to
     * verify around this mutation; the matching assinaturaRegistros query field carries the same
     * annotation.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.ASSINATURA_ELETRONICA])
    fun alterarConfiguracaoAssinaturaRegistros(habilitado: Boolean, env: DataFetchingEnvironment): ConfiguracaoFeatureStateDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoInstalacao.prescricaoDigital)

        habilitarServicoAssinaturaDigitalValidator.validate(habilitado, TipoConfiguracaoFeatureStateEnum.ASSINATURA_REGISTROS).throwIfInvalid()

        return configuracaoAssinaturaDigitalService.alterarAssinaturaRegistros(habilitado, authContext.principal)
    }

    /**
     * Same access check, validation and write order as the other toggles, applied to
     * DOCUMENTOS_RNDS, returning the feature state produced by the service.
     */
    fun alterarConfiguracaoDocumentosRnds(habilitado: Boolean, env: DataFetchingEnvironment): ConfiguracaoFeatureStateDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoInstalacao.prescricaoDigital)

        habilitarServicoAssinaturaDigitalValidator.validate(habilitado, TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_RNDS).throwIfInvalid()

        return configuracaoAssinaturaDigitalService.alterarDocumentosRnds(habilitado, authContext.principal)
    }
}
