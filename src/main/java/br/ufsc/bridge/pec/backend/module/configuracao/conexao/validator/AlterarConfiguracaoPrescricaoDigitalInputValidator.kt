/*
 * Checks a request to change the digital signature setting, and adds rules only when the request
 * enables it. Username and password are required first. Four more checks then run in a fixed
 * order: credentials, HTTPS, SMTP and internet. Each one runs only while no error has been
 * recorded, so at most one of their messages appears. The Validator is returned for the caller to
 * inspect, and nothing here throws.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.isSecureRequest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command.PrescricaoDigitalValidateCredentialsCommand
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.command.ConfiguracaoServidorSMTPAtivo
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoPrescricaoDigitalInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AlterarConfiguracaoPrescricaoDigitalInputValidator(
    private val configuracao: Configuracao,
    private val configuracaoServidorSMTPAtivo: ConfiguracaoServidorSMTPAtivo,
    private val prescricaoDigitalValidateCredentialsCommand: PrescricaoDigitalValidateCredentialsCommand,
) {

    fun validate(
        input: AlterarConfiguracaoPrescricaoDigitalInput,
        env: DataFetchingEnvironment,
    ): Validator<AlterarConfiguracaoPrescricaoDigitalInput> {
        val errors = Validator.of(input)

        // A request that disables the feature skips every rule, so its Validator always comes back
        // with no errors.
        input.habilitado.isTrue {

            errors.check(AlterarConfiguracaoPrescricaoDigitalInput::usuario, Rules.required)
            errors.check(AlterarConfiguracaoPrescricaoDigitalInput::senha, Rules.required)

            // The credentials are checked only once both required rules pass, so the command never
            // receives a missing username or password.
            errors.isValid.isTrue {
                validateCredentials(input.usuario, input.senha).isFalse {
                    errors.error("Não foi possível se conectar no servidor da assinatura digital com os dados informados. Verifique as informações e tente novamente mais tarde.")
                }
            }

            // HTTPS is judged on the current GraphQL request and is checked only after the
            // credentials were accepted.
            errors.isValid.isTrue {
                validateHttps(env).isFalse {
                    errors.error("Para habilitar o serviço de assinatura digital, é necessário que a instalação utilize o protocolo HTTPS.")
                }
            }

            errors.isValid.isTrue {
                // This asks whether an SMTP server is active now, which matches the service
                // switching the feature off when SMTP is disabled.
                configuracaoServidorSMTPAtivo.isAtivo().isFalse {
                    errors.error("Para habilitar o serviço de assinatura digital, é necessário possuir um servidor SMTP configurado.")
                }
            }

            errors.isValid.isTrue {
                // This reads the stored internet setting, not anything in the request.
                configuracao.get(Configuracao.internetHabilitada).isFalse {
                    errors.error("Não pode ser habilitada sem conexão com a internet.")
                }
            }
        }

        return errors
    }

    /**
     * The request is treated as HTTPS whenever isSecureRequest on this environment returns true.
     */
    private fun validateHttps(env: DataFetchingEnvironment) = env.isSecureRequest()

    private fun validateCredentials(usuario: String, senha: String): Boolean {
        return prescricaoDigitalValidateCredentialsCommand.execute(usuario, senha)
    }
}
