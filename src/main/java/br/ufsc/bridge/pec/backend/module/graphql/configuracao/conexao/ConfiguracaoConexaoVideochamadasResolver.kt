/*
 * Resolves the videochamadas field of ConfiguracaoConexaoFormDto by delegating to
 * ConfiguracaoVideochamadasService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoConexaoFormDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoVideochamadasDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoVideochamadasService
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
class ConfiguracaoConexaoVideochamadasResolver(
    private val configuracaoVideochamadasService: ConfiguracaoVideochamadasService
) : GraphQLResolver<ConfiguracaoConexaoFormDto> {

    /**
     * Ignores the parent form and takes no environment, so every call returns whatever the
     * service's load produces.
     */
    fun videochamadas(configuracaoConexaoFormDto: ConfiguracaoConexaoFormDto) : ConfiguracaoVideochamadasDto
        = configuracaoVideochamadasService.load()
}
