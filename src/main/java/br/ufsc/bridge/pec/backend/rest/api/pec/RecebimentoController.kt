/*
 * Accepts a multipart upload in the part named "ficha" and hands its bytes and original file name
 * to the receiving service, tagged as coming from the attendance app. Access to the
 * attendance-list resource is checked before the file content is read. Success answers 201 Created
 * with an empty body. An IOException thrown in the try block answers 500 with an error body, and
 * any other exception propagates out of the method.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.transmissao.TipoOrigemDadoTransporteEnum
import br.ufsc.bridge.transport.RecebimentoFichaService
import br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoErrorResponse
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import java.io.IOException

/**
 * Endpoint de recebimento de fichas enviadas como arquivo.
 */
@RestController
@RequestMapping("/api/pec/recebimento/ficha")
class RecebimentoController(
  private val service: RecebimentoFichaService
) {

  private val logger: Logger = LoggerFactory.getLogger(RecebimentoController::class.java)

  @PostMapping
  fun recebimentoFicha(
    @RequestPart("ficha") ficha: MultipartFile,
    @AuthenticationPrincipal principal: UserPrincipal
  ): ResponseEntity<RecebimentoOnlineExternoErrorResponse> {
    val context = AuthContext.from(principal)
    // This runs outside the try block, so anything it throws is never turned into the 500 response
    // below.
    context.checkAccess(Resources.listaAtendimento.atendimento)
    try {
      // Spring marks originalFilename as nullable, and it is passed on unchanged.
      service.receiveTransport(ficha.bytes, ficha.originalFilename, TipoOrigemDadoTransporteEnum.APP_ATENDIMENTO)
    } catch (exception: IOException) {
      logger.trace("Erro inesperado ao ler bytes da ficha.", exception)
      // The client gets only a fixed message, and the exception itself goes only to the log.
      return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(RecebimentoOnlineExternoErrorResponse.error("Erro ao ler ficha."))
    }
    return ResponseEntity.status(HttpStatus.CREATED).build()
  }

}
