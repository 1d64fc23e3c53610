/*
 * Batch-loads the most recent evolution of each reminder id, delegating the whole key set to
 * LembreteService in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lembrete.loader

import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.lembrete.service.LembreteService

import org.springframework.stereotype.Component

/**
 * The last version of each reminder.
 */
@Component
class EvolucaoLembreteByLembreteIdLoader(
    private val service: LembreteService,
) : Loader<Long, LembreteEvolucao> {

    /**
     * A reminder for which the service returns nothing gets no entry, since no empty value is
     * supplied here.
     */
    override fun execute(keys: Set<Long>): Map<Long, LembreteEvolucao> = service.getUltimasEvolucoes(keys)
}
