/*
 * Batch loader that delegates the whole set of citizen ids to one call of the older-person
 * consolidated service and returns its map of weight-and-height measurement counts unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.service.PessoaIdosaConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

/** How many of each citizen's measurements took weight and height together; null for a citizen without any. */
@Component
class QuantidadeMedicoesSimultaneasPesoAlturaByCidadaoIdLoader(private val service: PessoaIdosaConsolidadoService) : Loader<Long, Long> {

    override fun execute(keys: Set<Long>): Map<Long, Long> = service.getQuantidadeMedicoesSimultaneasPesoAltura(keys)
}
