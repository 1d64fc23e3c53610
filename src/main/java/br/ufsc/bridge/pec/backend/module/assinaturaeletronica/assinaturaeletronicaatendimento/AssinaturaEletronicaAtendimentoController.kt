/*
 * Handles the HTTP POST that signs finished atendimentos. The request carries a code and an input
 * listing atendimento ids, and Spring Security supplies the authenticated user. The endpoint is
 * annotated with FlaggedBy, which lists the EXPERIMENTAL and ASSINATURA_ELETRONICA flag paths. It
 * marks the response as a binary stream, then passes the user, the input, the code and a URI
 * builder to AssinaturaEletronicaAtendimentoSignerService, which does the signing work.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model.AssinaturaEletronicaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.service.AssinaturaEletronicaAtendimentoSignerService
import java.io.IOException
import java.security.GeneralSecurityException
import javax.servlet.http.HttpServletResponse
import org.springframework.http.MediaType
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.util.UriComponentsBuilder

@RestController
@RequestMapping("/api/assinaturaeletronicaatend")
class AssinaturaEletronicaAtendimentoController(
    private val assinaturaService: AssinaturaEletronicaAtendimentoSignerService
) {

    @PostMapping("assinar")
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.ASSINATURA_ELETRONICA])
    @Throws(IOException::class, GeneralSecurityException::class)
    fun assinarDocumentos(
        @RequestParam("code") code: String,
        @RequestParam("atendimentos") assinaturaEletronicaInput: AssinaturaEletronicaAtendimentoInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal,
        uriComponentsBuilder: UriComponentsBuilder,
        response: HttpServletResponse
    ) {
        // The content type is set on the response before the signer service is called, so the
        // header value is already chosen when that call runs.
        response.apply {
            contentType = MediaType.APPLICATION_OCTET_STREAM_VALUE // Define o tipo de conteúdo como octet-stream
        }
        assinaturaService.assinarAtendimentosFinalizados(
            userPrincipal,
            assinaturaEletronicaInput,
            code,
            uriComponentsBuilder
        )
    }
}
