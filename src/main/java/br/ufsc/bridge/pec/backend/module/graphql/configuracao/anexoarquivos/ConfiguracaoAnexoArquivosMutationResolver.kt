/*
 * Handles the GraphQL mutation that changes the file-attachment configuration. Inside env.auth it
 * checks the caller with AdministradorGeralAccessChecker, validates the input, and only then saves
 * it through the service along with the current principal. It returns the resulting configuration
 * DTO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model.ConfiguracaoAnexoArquivosDto
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.service.ConfiguracaoAnexoArquivosService
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.validator.AlterarConfiguracaoAnexoArquivosInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.acesso.security.AdministradorGeralAccessChecker
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos.model.AlterarConfiguracaoAnexoArquivosInput

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoAnexoArquivosMutationResolver(
    private val configuracaoAnexoArquivosService: ConfiguracaoAnexoArquivosService,
    private val accessChecker: AdministradorGeralAccessChecker,
	private val alterarConfiguracaoAnexoArquivosInputValidator: AlterarConfiguracaoAnexoArquivosInputValidator,
) : GraphQLMutationResolver {

    fun alterarConfiguracaoAnexoArquivos(
        input: AlterarConfiguracaoAnexoArquivosInput,
        env: DataFetchingEnvironment,
    ): ConfiguracaoAnexoArquivosDto =
        env.auth {
            // The access check runs first, so validation and saving are reached only after it
            // returns.
            accessChecker.check(this)
			with(alterarConfiguracaoAnexoArquivosInputValidator.validate(input)) {
				// save is reached only after throwIfInvalid returns, keeping rejected input away
				// from the service.
				throwIfInvalid()
				configuracaoAnexoArquivosService.save(input, principal)
			}
        }
}
