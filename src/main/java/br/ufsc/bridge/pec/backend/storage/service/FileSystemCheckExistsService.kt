/*
 * Reports whether a stored file exists by asking the path resolver for its location under the
 * dated subfolder, then testing that path.
 */
package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.time.Instant

/**
 * Verifica existencia de arquivo no sistema de arquivos.
 */
@Service
class FileSystemCheckExistsService(
    private val pathResolverService: FileSystemPathResolverService,
    private val files: FilesWrapper
) {

    private val logger: Logger = LoggerFactory.getLogger(FileSystemCheckExistsService::class.java)

    fun execute(
        dataReferenciaDiretorio: Instant,
        filename: String
    ): Boolean {
        try {
            // Passing false selects read mode, so the resolver creates no folders; if the dated
            // folder is missing, the resolver throws instead of this method returning false.
            val pathToArquivo = pathResolverService.execute(
                dataReferenciaDiretorio,
                filename,
                false
            )

            return files.exists(pathToArquivo)
        } catch (e: Exception) {
            logger.error("Erro ao verificar se arquivo existe no sistema de arquivos!", e)
            throw e
        }
    }
}
