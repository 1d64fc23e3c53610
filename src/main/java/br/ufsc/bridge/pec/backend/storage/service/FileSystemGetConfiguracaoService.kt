/*
 * Loads the attachment configuration and validates it before the storage services use its
 * directory.
 */
package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command.ConfiguracaoAnexoArquivosLoad
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.model.ConfiguracaoAnexoArquivosDto
import br.ufsc.bridge.pec.backend.storage.common.FileSystemUtils
import org.springframework.stereotype.Service

@Service
class FileSystemGetConfiguracaoService(
    private val configuracaoAnexoArquivosLoad: ConfiguracaoAnexoArquivosLoad,
    private val fsUtils: FileSystemUtils
) {

    fun execute(isWriteMode: Boolean): ConfiguracaoAnexoArquivosDto {
        val configuracao = configuracaoAnexoArquivosLoad.execute()

        // Only write mode requires the feature to be enabled, so reads, existence checks and
        // deletes can still reach stored files after it is turned off.
        if (isWriteMode && !configuracao.habilitado) {
            throw IllegalStateException("Anexo de arquivos deveria estar habilitado.")
        }

        // Every mode needs a non-null, accessible directory; check throws IllegalStateException
        // otherwise.
        check(configuracao.diretorio != null && fsUtils.isDirectoryAccessible(configuracao.diretorio!!)) {
            "Diretório de anexo de arquivos deveria existir."
        }

        return configuracao
    }
}
