/*
 * Exposes a GraphQL mutation that changes the installation-wide video call configuration. The
 * caller must pass the access check for the video call resource, and the request must have arrived
 * over HTTPS. Only then is the input passed to the service together with the principal, and the
 * saved DTO is returned.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.isSecureRequest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoVideochamadasDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.service.ConfiguracaoVideochamadasService
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoVideochamadasInput
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.util.isFalse

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoVideochamadaMutationResolver(
    private val service: ConfiguracaoVideochamadasService,
) : GraphQLMutationResolver {

    fun alterarConfiguracaoVideochamadas(
        input: AlterarConfiguracaoVideochamadasInput,
        env: DataFetchingEnvironment,
    ): ConfiguracaoVideochamadasDto {
        val authContext = env.auth()
        authContext.checkAccess(Resources.configuracaoInstalacao.videochamada)
        // The HTTPS check runs after the access check, so a caller without access is rejected
        // before the transport is examined, and the service is reached only when both checks pass.
        env.validateHttps()
        return service.save(input, authContext.principal)
    }

    // Rejects the change when the request did not arrive over HTTPS
    private fun DataFetchingEnvironment.validateHttps() {
        isSecureRequest().isFalse {
            // HttpForbidden ends the mutation with a user-facing Portuguese message before
            // service.save runs, so nothing is saved.
            throw HttpForbidden("As configurações de videochamada só podem ser alteradas em uma conexão HTTPS.")
        }
    }
}
