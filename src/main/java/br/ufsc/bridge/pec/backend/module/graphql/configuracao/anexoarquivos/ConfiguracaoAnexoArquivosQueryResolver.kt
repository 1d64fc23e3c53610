/*
 * Answers the read-side GraphQL queries for the attachment configuration: the current settings,
 * whether a candidate directory passes validation, and whether attachments were ever enabled. Each
 * query first runs AdministradorGeralAccessChecker inside env.auth, then calls the service or
 * validator outside that block.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model.ConfiguracaoAnexoArquivosDto
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.service.ConfiguracaoAnexoArquivosService
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.validator.AlterarConfiguracaoAnexoArquivosInputValidator
import br.ufsc.bridge.pec.backend.module.graphql.acesso.security.AdministradorGeralAccessChecker
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos.model.AlterarConfiguracaoAnexoArquivosInput

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoAnexoArquivosQueryResolver(
    private val configuracaoAnexoArquivosService: ConfiguracaoAnexoArquivosService,
    private val accessChecker: AdministradorGeralAccessChecker,
	private val alterarConfiguracaoAnexoArquivosInputValidator: AlterarConfiguracaoAnexoArquivosInputValidator,
) : GraphQLQueryResolver {

    fun anexoArquivos(env: DataFetchingEnvironment): ConfiguracaoAnexoArquivosDto {
        // Only the check runs inside the auth block, and load happens after that block returns.
        env.auth { accessChecker.check(this) }
        return configuracaoAnexoArquivosService.load()
    }

	fun isDiretorioAnexoArquivosValido(diretorio: String, env: DataFetchingEnvironment): Boolean {
		env.auth { accessChecker.check(this) }
		return alterarConfiguracaoAnexoArquivosInputValidator
			.validate(AlterarConfiguracaoAnexoArquivosInput(true, diretorio)).isValid
	}

	fun isAnexoArquivoEverEnabled(env: DataFetchingEnvironment): Boolean {
		env.auth { accessChecker.check(this) }
		return configuracaoAnexoArquivosService.isAnexoArquivoEverEnabled()
	}
}
