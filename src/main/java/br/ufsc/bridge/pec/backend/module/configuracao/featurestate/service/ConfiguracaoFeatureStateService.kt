/*
 * Turns feature toggles on or off and reads them back, storing each as a Boolean under the key
 * given by its TipoConfiguracaoFeatureStateEnum value. Saving writes the value and then records an
 * ALTERNAR_ATIVACAO audit event for the user, both in one transaction. Loading only reads and
 * writes no audit event. Both return the type's id with the state.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.featurestate.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.ConfiguracaoFeatureStateDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ConfiguracaoFeatureStateService(
    private val auditoriaService: AuditoriaService,
    private val configuracao: Configuracao
) {

    /**
     * Salva um registro de ConfiguracaoFeatureState.
     * @param habilitado Status
     * @param tipo Tipo
     * @param principal Usuário
     */
    @Transactional
    fun save(
        habilitado: Boolean,
        tipo: TipoConfiguracaoFeatureStateEnum,
        principal: UserPrincipal
    ): ConfiguracaoFeatureStateDto {
        configuracao.set(tipo.key, habilitado)

        this.audit(habilitado, tipo, principal)

        // The result echoes the input value and does not read the key back.
        return ConfiguracaoFeatureStateDto(tipo.id, habilitado)
    }

    fun load(tipo: TipoConfiguracaoFeatureStateEnum): ConfiguracaoFeatureStateDto {
        // A key with no stored value reads as null and is reported as disabled.
        val habilitado = configuracao.get(tipo.key) ?: false

        return ConfiguracaoFeatureStateDto(tipo.id, habilitado)
    }

    private fun audit(habilitado: Boolean,
                      tipo: TipoConfiguracaoFeatureStateEnum,
                      principal: UserPrincipal) {
        // When habilitado is false, the details become "Desabilitação " followed by the type's
        // descricaoAudit.
        val acao = if (habilitado) "Habilitação" else "Desabilitação"

        val evento = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ALTERNAR_ATIVACAO)
            .detalhes("$acao ${tipo.descricaoAudit}")
            .build()

        this.auditoriaService.audit(evento, principal)
    }

}
