/*
 * Validates a request to turn the digital signature on or off. The required credentials are
 * checked first. A when expression then runs only its first true branch, so at most one of the
 * later errors is added and the checks after it are skipped.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.isSecureRequest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command.PrescricaoDigitalValidateCredentialsCommand
import br.ufsc.bridge.pec.backend.module.configuracao.servidores.command.ConfiguracaoServidorSMTPAtivo
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoAssinaturaDigitalInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

/**
 * Turning the digital signature on needs the credentials, accepted by the signature server, an installation on HTTPS,
 * an active SMTP server and the internet; turning it off needs nothing. The first failure stops the rest.
 */
@Component
class AlterarConfiguracaoAssinaturaDigitalInputValidator(
    private val configuracao: Configuracao,
    private val configuracaoServidorSMTPAtivo: ConfiguracaoServidorSMTPAtivo,
    private val validateCredentialsCommand: PrescricaoDigitalValidateCredentialsCommand,
) {

    fun validate(input: AlterarConfiguracaoAssinaturaDigitalInput, env: DataFetchingEnvironment): Validator<AlterarConfiguracaoAssinaturaDigitalInput> {
        val errors = Validator.of(input)
        // Turning off returns an empty Validator without looking at the credentials.
        if (!input.habilitado) return errors

        errors.check(AlterarConfiguracaoAssinaturaDigitalInput::usuario, Rules.required)
        errors.check(AlterarConfiguracaoAssinaturaDigitalInput::senha, Rules.required)
        when {
            // Missing credentials end the checks here; the non-null assertions below depend on
            // this branch.
            !errors.isValid -> Unit
            // This contacts the signature server before the local checks run. For example, wrong
            // credentials on a plain HTTP installation report only the credential error.
            !validateCredentialsCommand.execute(input.usuario!!, input.senha!!) ->
                errors.error("Não foi possível se conectar no servidor da assinatura digital com os dados informados. Verifique as informações e tente novamente mais tarde.")
            !env.isSecureRequest() ->
                errors.error("Para habilitar o serviço de assinatura digital, é necessário que a instalação utilize o protocolo HTTPS.")
            // A null from isAtivo counts as not active.
            configuracaoServidorSMTPAtivo.isAtivo() != true ->
                errors.error("Para habilitar o serviço de assinatura digital, é necessário possuir um servidor SMTP configurado.")
            // A missing internet flag also counts as off.
            configuracao.get(Configuracao.internetHabilitada) != true ->
                errors.error("Não pode ser habilitada sem conexão com a internet.")
        }
        return errors
    }
}
