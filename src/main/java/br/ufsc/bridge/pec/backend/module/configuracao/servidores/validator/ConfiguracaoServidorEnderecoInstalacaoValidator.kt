/*
 * Builds the validation of the installation name and link input, returning a Validator that holds
 * the outcome of both checks for the caller to act on.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.validator

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.ConfiguracaoServidorEnderecoInstalacaoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.backend.validation.rules.UrlHttpRule
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class ConfiguracaoServidorEnderecoInstalacaoValidator {

    /**
     * One UrlHttpRule instance is kept and reused by every validate call of this component.
     */
    private val urlHttp = UrlHttpRule()

    /**
     * The name is required; the link, when given, must be an http(s) address.
     */
    fun validate(input: ConfiguracaoServidorEnderecoInstalacaoInput): Validator<ConfiguracaoServidorEnderecoInstalacaoInput> =
        Validator.of(input)
            .check(ConfiguracaoServidorEnderecoInstalacaoInput::nomeInstalacao, Rules.required)
            .check(ConfiguracaoServidorEnderecoInstalacaoInput::linkInstalacao, Rule<String?> { urlHttp.validate(it) })
}
