/*
 * Saves, loads and audits the digital signature setting, and switches it off when internet or SMTP
 * support changes. A save hands the input to the save command, then records an audit event for the
 * acting user, then builds the reply from the input instead of reading the setting back. Both
 * change hooks hand the same private disable step to isFalse on the new flag. That step writes the
 * stored flag directly, so it goes through neither the save command nor the audit.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.command.ConfiguracaoPrescricaoDigitalLoad
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.command.ConfiguracaoPrescricaoDigitalSave
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoInternetFormDto
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoPrescricaoDigitalDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoPrescricaoDigitalInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum

import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

@Component
class ConfiguracaoPrescricaoDigitalService(
    private val configuracaoPrescricaoDigitalLoad: ConfiguracaoPrescricaoDigitalLoad,
    private val configuracaoPrescricaoDigitalSave: ConfiguracaoPrescricaoDigitalSave,
    private val configuracao: Configuracao,
    private val auditoriaService: AuditoriaService,
) {

    /**
     * The save command and the audit event run inside one Spring transaction.
     */
    @Transactional
    fun save(
        input: AlterarConfiguracaoPrescricaoDigitalInput,
        principal: UserPrincipal,
    ): ConfiguracaoPrescricaoDigitalDto {
        configuracaoPrescricaoDigitalSave.execute(input)
        audit(input.habilitado, principal)
        // The reply echoes the caller's own values, including the password, rather than what load
        // would return afterwards.
        return ConfiguracaoPrescricaoDigitalDto(input.habilitado, input.usuario, input.senha)
    }

    fun load(): ConfiguracaoPrescricaoDigitalDto {
        return configuracaoPrescricaoDigitalLoad.execute()
    }

    // The digital signature depends on internet access, so it is turned off along with it
    fun onInternetChange(internetForm: ConfiguracaoInternetFormDto) {
        // This reads the enabled flag from the submitted internet form, not the stored setting.
        internetForm.habilitado.isFalse {
            disableConfiguracaoPrescricaoDigital()
        }
    }

    // The digital signature depends on an active SMTP server, so it is turned off along with it
    fun onSMTPChange(smtpAtivado: Boolean) {
        smtpAtivado.isFalse {
            disableConfiguracaoPrescricaoDigital()
        }
    }

    private fun disableConfiguracaoPrescricaoDigital() {
        // Only the enabled flag is written here, and no audit event is produced.
        configuracao.set(Configuracao.prescricaoDigitalHabilitado, false)
    }

    private fun audit(
        habilitado: Boolean,
        principal: UserPrincipal,
    ) {

        // The detail text follows the new flag: true gives the enabling message and false gives
        // the disabling message, both with type ACAO.
        val evento = AuditoriaEventoDto
            .builder()
            .tipo(AuditoriaEventosTipoEnum.ACAO)
            .detalhes(
                if (habilitado) "Habilitação de assinatura digital."
                else "Desabilitação de assinatura digital.",
            )
            .build()

        auditoriaService.audit(evento, principal)
    }
}
