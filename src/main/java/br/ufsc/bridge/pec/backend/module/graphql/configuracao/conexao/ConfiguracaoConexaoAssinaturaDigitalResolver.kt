/*
 * Resolves the assinaturaDigital field of ConfiguracaoConexaoFormDto by checking prescricaoDigital
 * access and then loading the digital signature configuration. The feature-state field resolvers
 * for ConfiguracaoAssinaturaDigitalDto then extend that result.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoConexaoFormDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoAssinaturaDigitalService
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class ConfiguracaoConexaoAssinaturaDigitalResolver(
    private val configuracaoAssinaturaDigitalService: ConfiguracaoAssinaturaDigitalService
) : GraphQLResolver<ConfiguracaoConexaoFormDto> {

    fun assinaturaDigital(configuracaoConexaoFormDto: ConfiguracaoConexaoFormDto, env: DataFetchingEnvironment): ConfiguracaoAssinaturaDigitalDto {
        val context = env.auth()
        // The access check runs before load and uses the same resource the signature mutations
        // require; the parent form DTO is not consulted.
        context.checkAccess(Resources.configuracaoInstalacao.prescricaoDigital)
        return configuracaoAssinaturaDigitalService.load()
    }
}
