/*
 * Exposes a development-only endpoint that takes a prescription-notification print payload, has
 * NotificacaoReceitaPdfEsusService render it, and returns the resulting bytes as an inline PDF.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.notificacaoreceita

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.integration.NotificacaoReceitaPdfEsusService
import br.ufsc.bridge.pec.backend.integration.model.NotificacaoReceitaImpressaoDto
import org.springframework.context.annotation.Profile
import org.springframework.http.CacheControl
import org.springframework.http.ContentDisposition
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

/**
 * The dev profile means Spring only creates this controller when that profile is active, so in
 * other profiles this path has no handler at all.
 */
@Profile("dev")
@RestController
@RequestMapping("/api/public/atendimento/notificacao-receita")
class NotificacaoReceitaPdfTestController(

    private val notificacaoReceitaPdfService: NotificacaoReceitaPdfEsusService
) {

    @PostMapping("pdf")
    @FlaggedBy(flagsPathsToVerify = [FlagPath.INTEGRACAO_SNCR])
    fun generateNotificacaoReceitaPdf(@RequestBody input: NotificacaoReceitaImpressaoDto): ResponseEntity<ByteArray> {
        // no-store keeps the generated PDF out of caches, and the inline disposition with a fixed
        // filename lets the browser show it instead of downloading it; exceptions from the service
        // are not caught here.
        return ResponseEntity.ok()
            .contentType(MediaType.APPLICATION_PDF)
            .cacheControl(CacheControl.noStore())
            .header(
                HttpHeaders.CONTENT_DISPOSITION,
                ContentDisposition.inline()
                    .filename("notificacao-receita.pdf")
                    .build()
                    .toString()
            )
            .body(
                notificacaoReceitaPdfService.generateNotificacaoReceitaPdf(input)
            )
    }



}
