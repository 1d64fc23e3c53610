/*
 * Answers a GraphQL query for the RNDS consumption server configuration: it reads the auth context
 * from the request, checks one access resource, then asks ConfiguracaoServidorConsumoRndsService
 * for the caller's own municipality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.service.ConfiguracaoServidorConsumoRndsService
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.ConfiguracaoServidorConsumoRndsDto
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class ConfiguracaoServidorConsumoRndsQueryResolver(
    private val configuracaoServidorConsumoRndsService: ConfiguracaoServidorConsumoRndsService,
) : GraphQLQueryResolver {
    /**
     * Both the CONSULTA_RNDS_CALENDARIO_VACINAL and EXPERIMENTAL flag paths are listed for the
     * FlaggedBy aspect to verify.
     */
    @FlaggedBy(
        flagsPathsToVerify = [
            FlagPath.CONSULTA_RNDS_CALENDARIO_VACINAL,
            FlagPath.EXPERIMENTAL
        ]
    )
    fun configuracaoServidorConsumoRnds(env: DataFetchingEnvironment): ConfiguracaoServidorConsumoRndsDto? {
        val authContext = env.auth()
        // The access check runs before the lookup, and the municipality id comes from the
        // principal, not from a query argument, so callers see only their own municipality.
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarServidorConsumoRnds)

        return configuracaoServidorConsumoRndsService.getConfiguracaoServidorConsumoRndsDtoByMunicipioId(
            authContext.principal.acesso.municipioId
        )
    }
}
