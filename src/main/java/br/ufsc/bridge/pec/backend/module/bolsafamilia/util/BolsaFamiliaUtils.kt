/*
 * Turns an uploaded Bolsa Família beneficiary file into its parsed content and a SHA-256 hex
 * digest of the JSON bytes. A .json upload is parsed and hashed as sent. For a .zip upload, only
 * the first entry is unpacked, parsed and hashed. Any other name is rejected with
 * IllegalArgumentException.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.util

import br.ufsc.bridge.pec.backend.common.util.HashUtils
import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.JsonBolsaFamiliaDto
import br.ufsc.bridge.util.ZipUtils
import org.springframework.web.multipart.MultipartFile
import java.io.ByteArrayInputStream

object BolsaFamiliaUtils {


    fun getConteudoArquivoAndHash(file: MultipartFile): Pair<JsonBolsaFamiliaDto, String> {
        // The suffix check is case-sensitive and uses the client-supplied name, so a null name
        // matches neither type and ends in the exception below.
        val isJsonFile = file.originalFilename?.endsWith(".json") ?: false
        val isZipFile = file.originalFilename?.endsWith(".zip") ?: false
        if (isJsonFile) {
            return Pair(
                JsonBolsaFamiliaReader.read(file.inputStream),
                HashUtils.getHexDigestFromHashWithSha256(file.bytes),
            )
        }
        if (isZipFile) {
            // An archive with no entries fails at index 0. The hash covers the extracted JSON, not
            // the zip, so the same content gives the same digest whether it is sent zipped or
            // plain.
            val unzipFirstFile = ZipUtils.unzipToInputStreamList(file.inputStream)[0] as ByteArrayInputStream
            val unzipFirstFileBytes = unzipFirstFile.readAllBytes()
            return Pair(
                JsonBolsaFamiliaReader.read(ByteArrayInputStream(unzipFirstFileBytes)),
                HashUtils.getHexDigestFromHashWithSha256(unzipFirstFileBytes),
            )
        }
        throw IllegalArgumentException("Não foi possível realizar a leitura do arquivo.")
    }

}
