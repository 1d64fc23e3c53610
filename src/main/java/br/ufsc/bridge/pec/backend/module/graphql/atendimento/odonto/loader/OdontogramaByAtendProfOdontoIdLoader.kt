/*
 * Finds each Odontograma through the id of the AtendimentoProfissionalOdonto it belongs to, with
 * one IN query over all keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.odontograma.Odontograma
import br.gov.bradebex.esus.model.res.odonto.odontograma.q4.QOdontograma.odontograma
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class OdontogramaByAtendProfOdontoIdLoader(private val dao: DAO) : Loader<Long, Odontograma> {
    /**
     * The map is keyed by that atendimento id. associateBy keeps only the last row fetched for
     * each key, and keys without a row get no entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, Odontograma> =
        dao.queryFactory()
            .selectFrom(odontograma)
            .where(odontograma.atendimentoProfissionalOdonto().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissionalOdonto.id }
}
