/*
 * The HTTP endpoint that answers PecClientService's requests with this installation's info. PATH
 * is a compile-time constant shared by both, so the client and the mapping always name the same
 * address.
 */
package br.ufsc.bridge.pec.backend.transport

import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RestController

/**
 * Serves this installation's public info to the installations that link to it (PecClientService).
 */
@RestController
class RestPublicInfoController(
    private val loadRestPublicInfo: LoadRestPublicInfo,
) {

    @GetMapping(PATH)
    fun info(): RestPublicInfoDto = loadRestPublicInfo.getInfo()

    companion object {
        const val PATH = "/api/public/info"
    }
}
