/*
 * Runs a registry search (PDQ): the criteria, the municipality id and the access token go to
 * CadsusClient.pdq as they are, and the registry's citizens come back unconverted, in the registry
 * client's own model.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command

import br.ufsc.bridge.mpiclient.model.Cidadao
import br.ufsc.bridge.pec.backend.module.cadsus.clients.CadsusClient
import br.ufsc.bridge.pec.backend.module.cadsus.converter.PdqParameters

import org.springframework.stereotype.Component

/**
 * Searches the registry (PDQ) for the citizens that match the criteria.
 */
@Component
class BuscaCidadaoCadsusCommand(private val cadsusClient: CadsusClient) {

    fun execute(parametros: PdqParameters, municipioId: Long?, accessToken: String?): List<Cidadao> =
        cadsusClient.pdq(municipioId, accessToken, parametros)
}
