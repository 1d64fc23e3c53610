/*
 * Loads a stored file's whole content by resolving its location in read mode, so no folders are
 * created along the way.
 */
package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.time.Instant

/**
 * Le arquivo no sistema de arquivos.
 */
@Service
class FileSystemReadService(
    private val pathResolverService: FileSystemPathResolverService,
    private val files: FilesWrapper
) {

    private val logger: Logger = LoggerFactory.getLogger(FileSystemReadService::class.java)

    fun execute(
        dataReferenciaDiretorio: Instant,
        storageFilename: String,
    ): ByteArray {
        try {
            val pathToRead = pathResolverService.execute(
                dataReferenciaDiretorio,
                storageFilename,
                false
            )

            // The whole file is held in memory at once, so file size bounds memory use.
            return files.readAllBytes(pathToRead)
        } catch (e: Exception) {
            // Failures are logged and rethrown unchanged to the caller.
            logger.error("Erro ao ler arquivo do sistema de arquivos!", e)
            throw e
        }
    }

}
