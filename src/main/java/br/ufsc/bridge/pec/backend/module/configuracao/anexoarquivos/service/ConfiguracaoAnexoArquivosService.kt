/*
 * Exposes the attached-files setting. load reads it through the load command. save resolves the
 * switch, writes through the save command, records an audit event and rereads.
 * isAnexoArquivoEverEnabled reads the flag that the save command sets whenever attaching is turned
 * on.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command.ConfiguracaoAnexoArquivosLoad
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command.ConfiguracaoAnexoArquivosSave
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model.ConfiguracaoAnexoArquivosDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos.model.AlterarConfiguracaoAnexoArquivosInput
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class ConfiguracaoAnexoArquivosService(
    private val load: ConfiguracaoAnexoArquivosLoad,
    private val save: ConfiguracaoAnexoArquivosSave,
    private val configuracao: Configuracao,
    private val auditoriaService: AuditoriaService,
) {

    fun load(): ConfiguracaoAnexoArquivosDto = load.execute()

    /**
     * A missing habilitado keeps attaching as it was; the folder is always replaced.
     */
    @Transactional
    fun save(input: AlterarConfiguracaoAnexoArquivosInput, principal: UserPrincipal): ConfiguracaoAnexoArquivosDto {
        // For example, a null habilitado with attaching stored as on resolves to true, and the
        // audit text then says Habilitação.
        val habilitado = input.habilitado ?: load.execute().habilitado
        save.execute(habilitado, input.diretorio)
        // The audit text uses the resolved flag rather than the raw input, and it names the new
        // folder.
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ALTERNAR_ATIVACAO)
                .detalhes((if (habilitado) "Habilitação" else "Desabilitação") + " do anexo de arquivos no diretório ${input.diretorio}.")
                .build(),
            principal,
        )
        // Rereads so the answer shows what was stored rather than the input.
        return load.execute()
    }

    /**
     * Stays true after attaching is turned back off, since the save command never clears it.
     */
    fun isAnexoArquivoEverEnabled(): Boolean = configuracao.get(Configuracao.anexoArquivosJaHabilitado)
}
