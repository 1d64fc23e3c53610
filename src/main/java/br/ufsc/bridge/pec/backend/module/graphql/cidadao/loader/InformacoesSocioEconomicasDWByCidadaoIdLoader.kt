/*
 * Spring component implementing Loader that turns a set of Long keys into
 * InformacoesSocioEconomicasDWDto values through one batched service call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.InformacoesSocioEconomicasDWDto

import org.springframework.stereotype.Component

@Component
class InformacoesSocioEconomicasDWByCidadaoIdLoader(
    private val cidadaoService: CidadaoService
) : Loader<Long, InformacoesSocioEconomicasDWDto> {
    /**
     * Whatever map the service returns is passed through unchanged, with no filling of absent
     * keys.
     */
    override fun execute(keys: Set<Long>): Map<Long, InformacoesSocioEconomicasDWDto> =
        cidadaoService.getInformacoesSocioEconomicasDW(keys)
}
