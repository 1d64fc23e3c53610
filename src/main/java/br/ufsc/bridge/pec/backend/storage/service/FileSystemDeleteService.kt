package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.time.Instant

/**
 * Deleta arquivo no sistema de arquivos.
 */
@Service
class FileSystemDeleteService(
    private val pathResolverService: FileSystemPathResolverService,
    private val files: FilesWrapper
) {
    private val logger: Logger = LoggerFactory.getLogger(FileSystemDeleteService::class.java)

    /**
     * @return true se o arquivo existia e foi deletado, false caso o arquivo não tenha sido encontrado
     */
    fun execute(
        dataReferenciaDiretorio: Instant,
        storageFilename: String,
    ): Boolean {
        try {
            // Read mode means a missing date subfolder throws instead of returning false. Deleting
            // also works while attachments are disabled.
            val pathToDelete = pathResolverService.execute(
                dataReferenciaDiretorio,
                storageFilename,
                false
            )

            // False when the file is absent. Only a missing date folder or a bad configuration
            // raises.
            return files.deleteIfExists(pathToDelete)
        } catch (e: Exception) {
            logger.error("Erro ao deletar arquivo do sistema de arquivos!", e)
            throw e
        }
    }
}
