/*
 * Reads and writes the installation's video-call switch in Configuracao. save writes the requested
 * value, records an audit event naming the change, and returns the value reread from the
 * configuration.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoVideochamadasDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoVideochamadasInput
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ConfiguracaoVideochamadasService(
    private val configuracao: Configuracao,
    private val auditoriaService: AuditoriaService,
) {

    fun load(): ConfiguracaoVideochamadasDto = ConfiguracaoVideochamadasDto(configuracao.get(Configuracao.videochamadasHabilitadas))

    @Transactional
    fun save(input: AlterarConfiguracaoVideochamadasInput, principal: UserPrincipal): ConfiguracaoVideochamadasDto {
        // The audit text follows the requested value, so saving an unchanged value still records a
        // change.
        configuracao.set(Configuracao.videochamadasHabilitadas, input.habilitado)
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ALTERNAR_ATIVACAO)
                .detalhes((if (input.habilitado) "Habilitação" else "Desabilitação") + " das videochamadas.")
                .build(),
            principal,
        )
        // Rereads rather than echoing the input, so the answer shows what was stored.
        return load()
    }
}
