/*
 * Exposes the CDS flag to the rest of the backend. save writes the value through the save command,
 * records an audit event tied to the acting user, and returns the value it was given. load only
 * delegates to the load command. Both commands read and write the same Configuracao key.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.command.ConfiguracaoCadastroDomiciliarViaCdsLoad
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.command.ConfiguracaoCadastroDomiciliarViaCdsSave
import br.ufsc.bridge.pec.backend.module.configuracao.avancada.disablefcdt.model.ConfiguracaoCadastroDomiciliarViaCdsDto
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ConfiguracaoCadastroDomiciliarViaCdsService(
    private val auditoriaService: AuditoriaService,
    private val save: ConfiguracaoCadastroDomiciliarViaCdsSave,
    private val load: ConfiguracaoCadastroDomiciliarViaCdsLoad
) {

    /**
     * The write and the audit share one transaction. The write runs first, so the audit is reached
     * only after the set call has returned without throwing.
     */
    @Transactional
    fun save(habilitado: Boolean, principal: UserPrincipal): ConfiguracaoCadastroDomiciliarViaCdsDto {
        save.execute(habilitado)
        audit(habilitado, principal)
        // The result is built from the argument rather than reloaded, so the caller gets back
        // exactly the value it sent.
        return ConfiguracaoCadastroDomiciliarViaCdsDto(habilitado)
    }

    fun load(): ConfiguracaoCadastroDomiciliarViaCdsDto {
        return load.execute()
    }

    private fun audit(habilitado: Boolean, principal: UserPrincipal) {
        // For habilitado = false the details read "Desabilitação da criação e atualização de
        // cadastros de imóveis via CDS." The event type is ALTERNAR_ATIVACAO in both cases.
        val evento = AuditoriaEventoDto.builder()
            .tipo(AuditoriaEventosTipoEnum.ALTERNAR_ATIVACAO)
            .detalhes(
                    (if (habilitado) "Habilitação" else "Desabilitação") +" da criação e atualização de cadastros de imóveis via CDS."
            )
            .build()
        auditoriaService.audit(evento, principal)
    }

}
