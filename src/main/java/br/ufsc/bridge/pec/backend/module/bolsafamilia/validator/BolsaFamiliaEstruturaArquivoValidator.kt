/*
 * Rejects an uploaded file that is empty or is neither ZIP nor JSON, and streams a ZIP's entries
 * to require a single JSON entry; each failure throws HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.validator

import br.ufsc.bridge.extension.isJson
import br.ufsc.bridge.extension.isZip
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

import java.io.File
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import org.springframework.stereotype.Component
import org.springframework.web.multipart.MultipartFile

@Component
class BolsaFamiliaEstruturaArquivoValidator {

    fun validate(file: MultipartFile) {
        if (file.isEmpty) throw HttpBadRequest("Arquivo não enviado.")

        if (!file.isZip() && !file.isJson()) {
            throw HttpBadRequest("Apenas arquivos com extensão ZIP ou JSON são permitidos.")
        }

        if (file.isZip()) {
            validateZipInternalFiles(file)
        }
    }

    // The archive must contain exactly one JSON file and nothing else
    internal fun validateZipInternalFiles(file: MultipartFile) {
        ZipInputStream(file.inputStream).use { zipStream ->
            var filesCount = 0

            var entry: ZipEntry? = zipStream.nextEntry
            while (entry !== null) {
                filesCount++

                val extension = File(entry.name).extension.lowercase(Locale.ROOT)
                val isJson = extension == "json"

                // The count rises before this check, so a second entry fails as soon as it is
                // read: with a.json then b.json, b.json is rejected and later entries are never
                // read.
                if (entry.isDirectory || !isJson || filesCount > 1) {
                    throw HttpBadRequest("Conteúdo do arquivo inválido. Verifique se o arquivo selecionado está correto.")
                }

                entry = zipStream.nextEntry
            }

            // An archive with no entries leaves the count at 0 and is rejected here.
            if (filesCount == 0) {
                throw HttpBadRequest("Conteúdo do arquivo inválido. Verifique se o arquivo selecionado está correto.")
            }
        }
    }
}
