/*
 * Batch-loads the full evolution history of each reminder through a single LembreteService call
 * for all ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lembrete.loader

import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.lembrete.service.LembreteService

import java.util.function.Supplier

import org.springframework.stereotype.Component

/**
 * Every version of each reminder, most recent first.
 */
@Component
class EvolucoesLembreteByLembreteIdLoader(
    private val service: LembreteService,
) : Loader<Long, List<LembreteEvolucao>> {

    override fun execute(keys: Set<Long>): Map<Long, List<LembreteEvolucao>> = service.getEvolucoes(keys)

    /**
     * This empty list is used for a reminder missing from the service's map, giving a list rather
     * than no value.
     */
    override fun getEmptyValue(): Supplier<List<LembreteEvolucao>> = Supplier { emptyList() }
}
