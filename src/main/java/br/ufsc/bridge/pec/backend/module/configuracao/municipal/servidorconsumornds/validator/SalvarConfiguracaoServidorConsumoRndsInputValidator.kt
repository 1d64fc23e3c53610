/*
 * Checks a request to save a municipality's RNDS consumption server settings and returns the
 * Validator with any errors collected instead of throwing. Required and length rules on usuario
 * and senha come first. A lookup then rejects the request if the municipality already has a
 * configuration. Only after that is the global internetHabilitada setting checked.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.validator

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.command.ConfiguracaoServidorConsumoRndsByMunicipioIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.SalvarConfiguracaoServidorConsumoRndsInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Longest usuario that is accepted; LIMITE_MAXIMO_SENHA below limits senha the same way.
 */
const val LIMITE_MAXIMO_USUARIO = 50

const val LIMITE_MAXIMO_SENHA = 95

@Component
class SalvarConfiguracaoServidorConsumoRndsInputValidator(
    private val configuracao: Configuracao,
    private val configuracaoServidorConsumoRndsByMunicipioIdQuery: ConfiguracaoServidorConsumoRndsByMunicipioIdQuery
) {

    fun validate(
        input: SalvarConfiguracaoServidorConsumoRndsInput,
        municipioId: Long
    ): Validator<SalvarConfiguracaoServidorConsumoRndsInput> {
        val errors = Validator.of(input)

        errors.check(SalvarConfiguracaoServidorConsumoRndsInput::usuario, Rules.required)
        errors.check(SalvarConfiguracaoServidorConsumoRndsInput::usuario, Rules.maxLength(LIMITE_MAXIMO_USUARIO))

        errors.check(SalvarConfiguracaoServidorConsumoRndsInput::senha, Rules.required)
        errors.check(SalvarConfiguracaoServidorConsumoRndsInput::senha, Rules.maxLength(LIMITE_MAXIMO_SENHA))

        // Any existing row for the municipality counts as a conflict, and the message is added
        // without naming a field.
        if (configuracaoServidorConsumoRndsByMunicipioIdQuery.execute(municipioId) != null) {
           errors.error("Este município já possui uma configuração de consumo da RNDS cadastrada.")
        }

        // This block runs only when isValid() is true, so a request that has already failed gets
        // only those errors and the internet setting is not read.
        errors.isValid().isTrue {
            configuracao[Configuracao.internetHabilitada].isFalse {
                errors.error("Não pode ser habilitada sem conexão com a internet.")
            }
        }
        return errors
    }
}
