/*
 * Deserializes a beneficiary JSON stream into JsonBolsaFamiliaDto with one shared Jackson mapper,
 * and turns any read or mapping failure into a logged HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.util

import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.JsonBolsaFamiliaDto
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.InputStream

object JsonBolsaFamiliaReader {

    /**
     * With FAIL_ON_TRAILING_TOKENS, anything left after the first complete JSON value is an error
     * rather than being ignored.
     */
    private val jsonObjectMapper = ObjectMapper()
        .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS)

    private val log: Logger = LoggerFactory.getLogger(this::class.java)

    /**
     * The caught exception is logged but not attached to HttpBadRequest, so callers see only the
     * generic message.
     */
    fun read(file: InputStream): JsonBolsaFamiliaDto = try {
        jsonObjectMapper.readValue(file, JsonBolsaFamiliaDto::class.java)
    } catch (exception: Exception) {
        log.error("Erro ao ler arquivo de beneficiários do bolsa família", exception)
        throw HttpBadRequest(
            """
            Não é possível importar esse arquivo. Verifique se o arquivo selecionado está correto."""
                .trimIndent(),
        )
    }
}
