/*
 * REST endpoints that start CSV generation for territory data. Each one builds an AuthContext from
 * the authenticated principal, checks access to the acompanhamentoTerritorio resource, and then
 * passes the input and principal to VisualizacaoTerritorialService. The response is a 200 with an
 * empty body, so no CSV content comes back in the response.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.controller

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.GerarCsvTerritorioVisitasInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioMicroareaQueryInput
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.service.VisualizacaoTerritorialService
import br.ufsc.bridge.pec.backend.security.AuthContext

import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/visualizacaoTerritorial/")
class VisualizacaoTerritorialController(private val visualizacaoTerritorialService: VisualizacaoTerritorialService) {

    /**
     * Resolves under the class prefix to /api/visualizacaoTerritorial/gerarCsvTerritorioMicroarea.
     */
    @PostMapping("gerarCsvTerritorioMicroarea")
    fun gerarCsvTerritorioMicroarea(
        @RequestBody input: TerritorioMicroareaQueryInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<Unit> {
        val authContext = AuthContext.from(userPrincipal)
        // Runs before the service call so the access rule is applied before any generation starts.
        authContext.checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)
        // The service receives the raw principal, not the derived AuthContext, together with the
        // whole query input.
        visualizacaoTerritorialService.gerarCSVAsync(input, userPrincipal)
        return ResponseEntity.ok().build()
    }

    /**
     * Uses the same access rule as the microarea endpoint.
     */
    @PostMapping("gerarCsvTerritorioVisitas")
    fun gerarCsvTerritorioVisitas(
        @RequestBody input: GerarCsvTerritorioVisitasInput,
        @AuthenticationPrincipal userPrincipal: UserPrincipal
    ): ResponseEntity<Unit> {
        val authContext = AuthContext.from(userPrincipal)
        authContext.checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)
        // Only the imoveisIds list from the input reaches the service; no other part of it is
        // used.
        visualizacaoTerritorialService.gerarCSVVisitasAsync(input.imoveisIds, userPrincipal)
        return ResponseEntity.ok().build()
    }
}
