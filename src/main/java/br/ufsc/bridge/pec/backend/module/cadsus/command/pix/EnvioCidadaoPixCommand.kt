/*
 * Sends a local citizen to the registry (PIX): CidadaoEnvioBuilder turns the citizen's id and the
 * form input into the outgoing record, and CadsusClient.pix sends it for the municipality with the
 * access token.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.command.pix

import br.ufsc.bridge.pec.backend.module.cadsus.clients.CadsusClient
import br.ufsc.bridge.pec.backend.module.cadsus.converter.CidadaoEnvioBuilder
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.SincronizaCidadaoCadsusInput
import br.ufsc.bridge.pec.model.cidadao.Cidadao

import org.springframework.stereotype.Component

/**
 * Sends the local citizen to the registry (PIX), under this system's id of the citizen.
 */
@Component
class EnvioCidadaoPixCommand(
    private val cidadaoEnvioBuilder: CidadaoEnvioBuilder,
    private val cadsusClient: CadsusClient,
) {
    fun execute(cidadao: Cidadao, input: SincronizaCidadaoCadsusInput, municipioId: Long?, accessToken: String?) {
        // Only the citizen's id is read from the entity here.
        cadsusClient.pix(municipioId, accessToken, cidadaoEnvioBuilder.build(cidadao.id, input))
    }
}
