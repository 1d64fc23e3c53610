/*
 * Helpers for the HTTP exchange with the digital signature server. One builds the multipart upload
 * of a document and its metadata; the other turns the server's answer into the address where the
 * document is signed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.util

import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateResponseDto
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.http.client.MultipartBodyBuilder
import org.springframework.web.reactive.function.BodyInserters
import org.springframework.web.util.UriComponentsBuilder

object AssinaturaDigitalUtils {

    /**
     * The multipart body of a new document: the part `dados` (JSON) with the request, and the PDF under
     * [multipartField].
     */
    @JvmStatic
    fun getBodyCreateResponse(
        multipartField: String,
        request: AssinaturaDigitalCreateRequestDto,
        pdf: ByteArray,
    ): BodyInserters.MultipartInserter {
        val builder = MultipartBodyBuilder()
        builder.part("dados", request, MediaType.APPLICATION_JSON)
        // The override gives the part a file name, so it is sent as a file upload named after the
        // field; field "documento" gives "documento.pdf".
        builder.part(multipartField, object : ByteArrayResource(pdf) {
            override fun getFilename() = "$multipartField.pdf"
        }, MediaType.APPLICATION_PDF)
        return BodyInserters.fromMultipartData(builder.build())
    }

    /**
     * The address where the professional signs the new document: `<server>/assinar/<code>`.
     */
    @JvmStatic
    fun getUrlAssinarDocumento(response: ResponseEntity<AssinaturaDigitalCreateResponseDto>?, apiBaseURL: String): String {
        // A missing response, body or code all end in the same NullPointerException with a
        // readable message.
        val codigo = response?.body?.codigo
            ?: throw NullPointerException("Não foi possível obter o código do documento a assinar.")
        // The code is expanded into the path template and encoded, so code abc appends
        // /assinar/abc to the base address; fromHttpUrl expects an http or https base.
        return UriComponentsBuilder.fromHttpUrl(apiBaseURL).path("/assinar/{codigo}").buildAndExpand(codigo).toUriString()
    }
}
