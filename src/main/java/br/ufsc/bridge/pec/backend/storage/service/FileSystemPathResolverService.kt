package br.ufsc.bridge.pec.backend.storage.service

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.storage.wrapper.FilesWrapper
import br.ufsc.bridge.pec.backend.storage.wrapper.PathsWrapper
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.nio.file.Path
import java.time.Instant

/**
 * Constroi o path para o arquivo.
 */
@Service
class FileSystemPathResolverService(
    private val fileSystemGetConfiguracaoService: FileSystemGetConfiguracaoService,
    private val files: FilesWrapper,
    private val paths: PathsWrapper
) {

    private val logger: Logger = LoggerFactory.getLogger(FileSystemPathResolverService::class.java)

    /**
     * O path "final" consiste do diretorio do anexo de arquivo, mais uma subpasta com a data de referencia e o nome do arquivo.
     * @return Path para arquivo. Cria a estrutura de pastas ate a data de referencia se nao existir e isWriteMode for true.
     * Caso contrario, lanca um erro.
     */
    fun execute(
        dataReferencia: Instant,
        filename: String,
        isWriteMode: Boolean
    ): Path {
        try {
            // This loads and validates the configuration on every call, so a disabled feature or a
            // missing base directory fails here, before anything else happens.
            val diretorioDataReferencia = getPathParaDataReferencia(
                dataReferencia,
                isWriteMode
            )

            // Subpasta com a data de referencia do arquivo.
            isFalse(files.exists(diretorioDataReferencia)) {
                // Apenas tentar criar se estamos no create. Em outras operacoes, so ler.
                isTrue(isWriteMode) {
                    // Only write mode creates the date folder. In read mode the missing folder
                    // ends in the IllegalStateException below.
                    files.createDirectories(diretorioDataReferencia)
                } ?: throw IllegalStateException("Diretório da data de referência do anexo de arquivo deveria existir.")
            }

            val fileRelativePath = diretorioDataReferencia.resolve(filename)
            // The result is absolute even when the configured directory is relative.
            return fileRelativePath.toAbsolutePath()
        } catch (e: Exception) {
            logger.error("Erro ao determinar path para arquivo!", e)
            throw e
        }
    }

    private fun getPathParaDataReferencia(dataReferencia: Instant, isWriteMode: Boolean): Path {
        // Files with the same formatted reference date share one subfolder. Callers must pass the
        // same instant on read and delete as on write, or the path points elsewhere.
        val nomeDiretorioData = DateUtils.formatInstantToYYYYMMDD(dataReferencia)
        val diretorioAnexoArquivos = getPathDiretorioAnexoArquivos(isWriteMode)

        return diretorioAnexoArquivos.resolve(nomeDiretorioData)
    }

    private fun getPathDiretorioAnexoArquivos(isWriteMode: Boolean): Path {
        // isWriteMode is passed through so that only writes require attachments to be enabled.
        val diretorio = fileSystemGetConfiguracaoService.execute(isWriteMode).diretorio
        // The configuration check has already rejected a null directory, so this assertion holds.
        val diretorioAnexoArquivos = diretorio!!
        return paths.get(diretorioAnexoArquivos)
    }
}
