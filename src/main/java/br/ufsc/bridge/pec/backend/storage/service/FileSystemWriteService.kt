package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.nio.file.StandardOpenOption
import java.time.Instant

@Service
class FileSystemWriteService(
    private val pathResolverService: FileSystemPathResolverService,
    private val files: FilesWrapper
) {

    private val logger: Logger = LoggerFactory.getLogger(FileSystemWriteService::class.java)

    /**
     * Cria um novo arquivo no sistema de arquivos. Nao e permitido sobrescrever.
     * O path "final" consiste do diretorio do anexo de arquivo, mais uma subpasta com a data de referencia e o nome do arquivo.
     */
    fun execute(
        dataReferenciaDiretorio: Instant,
        filename: String,
        arquivo: ByteArray
    ): String {
        try {
            // True creates the date subfolder when missing and requires attachments to be enabled.
            val pathToArquivo = pathResolverService.execute(
                dataReferenciaDiretorio,
                filename,
                true
            )

            // CREATE_NEW makes the write fail if a file with this name already exists, so stored
            // content is never overwritten. The result is the absolute path as text.
            return files.write(
                pathToArquivo,
                arquivo,
                StandardOpenOption.CREATE_NEW
            ).toString()
        } catch (e: Exception) {
            // A collision with an existing file is also logged here before being rethrown.
            logger.error("Erro ao criar arquivo no sistema de arquivos!", e)
            throw e
        }
    }

}
