/*
 * Exposes two GraphQL mutations that save or disable the RNDS consumption server configuration of
 * the caller's municipality. Each mutation runs only under the two listed feature flags and after
 * an access check on the same configuration resource. The municipality always comes from the
 * authenticated principal's access, never from the input. Saving runs in a fixed order: validate
 * the input, update the token, then persist the configuration and return it as a DTO. Disabling
 * passes straight to the service and returns its Boolean result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.service.ConfiguracaoServidorConsumoRndsService
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.validator.SalvarConfiguracaoServidorConsumoRndsInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.ConfiguracaoServidorConsumoRndsDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.SalvarConfiguracaoServidorConsumoRndsInput

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoServidorConsumoRndsMutationResolver(
    private val configuracaoServidorConsumoRndsService: ConfiguracaoServidorConsumoRndsService,
    private val salvarConfiguracaoServidorConsumoRndsInputValidator: SalvarConfiguracaoServidorConsumoRndsInputValidator,
) : GraphQLMutationResolver {

    @FlaggedBy(FlagPath.CONSULTA_RNDS_CALENDARIO_VACINAL, FlagPath.EXPERIMENTAL)
    fun salvarConfiguracaoServidorConsumoRnds(
        input: SalvarConfiguracaoServidorConsumoRndsInput,
        env: DataFetchingEnvironment,
    ): ConfiguracaoServidorConsumoRndsDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarServidorConsumoRnds)
        // The non-null assertion throws if the access carries no municipality, so such a caller
        // fails here even after passing the access check.
        val municipioId = authContext.principal.acesso.municipioId!!

        // Validation comes before any write, so throwIfInvalid aborts the mutation before either
        // service call can change the token or the configuration.
        salvarConfiguracaoServidorConsumoRndsInputValidator.validate(input, municipioId).throwIfInvalid()
        // The token update happens before the configuration save, and both receive the same input
        // and municipality.
        configuracaoServidorConsumoRndsService.updateToken(input, municipioId)
        return configuracaoServidorConsumoRndsService.salvarConfiguracaoServidorConsumoRnds(input, municipioId, authContext.principal)
    }

    @FlaggedBy(FlagPath.CONSULTA_RNDS_CALENDARIO_VACINAL, FlagPath.EXPERIMENTAL)
    fun desabilitarConfiguracaoServidorConsumoRnds(env: DataFetchingEnvironment): Boolean {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarServidorConsumoRnds)
        // Unlike the save path, the municipality is not asserted non-null here, so a missing value
        // reaches the service unchanged.
        val municipioId = authContext.principal.acesso.municipioId

        return configuracaoServidorConsumoRndsService.desabilitarConfiguracao(municipioId, authContext.principal)
    }
}
