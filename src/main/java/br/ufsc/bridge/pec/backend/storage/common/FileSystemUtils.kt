/*
 * Checks that a path string names an existing, readable and writable directory, using the injected
 * path and file wrappers.
 */
package br.ufsc.bridge.pec.backend.storage.common

import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import br.ufsc.bridge.pec.backend.storage.wrapper.PathsWrapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

@Component
class FileSystemUtils(
    private val files: FilesWrapper,
    private val paths: PathsWrapper
) {

    private val logger: Logger = LoggerFactory.getLogger(FileSystemUtils::class.java)

    /**
     * Verifica se diretorio existe, eh diretorio, e possui permissoes de leitura e escrita.
     */
    fun isDirectoryAccessible(dirPath: String): Boolean {
        return try {
            val path = paths.get(dirPath)
            // The chain short-circuits, so a missing path returns false before the type and
            // permission checks run.
            files.exists(path) && files.isDirectory(path) && files.isWritable(path) && files.isReadable(path)
        } catch (e: Exception) {
            // Errors are logged and rethrown rather than turned into false.
            logger.error("Erro ao validar diretório", e)
            throw e
        }
    }
}
