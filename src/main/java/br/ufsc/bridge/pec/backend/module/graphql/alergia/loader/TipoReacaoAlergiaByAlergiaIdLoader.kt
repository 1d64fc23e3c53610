/*
 * Loads the reaction type from each allergy's latest evolution, keyed by allergy id. Each allergy
 * is inner-joined to its ultimaEvolucao row, and only the allergy id and the reaction type id are
 * selected. That id is then turned into TipoReacaoAlergiaEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoReacaoAlergiaEnum
import org.springframework.stereotype.Component

@Component
class TipoReacaoAlergiaByAlergiaIdLoader(private val dao: DAO) : Loader<Long, TipoReacaoAlergiaEnum?> {
    /**
     * Allergies with no latest evolution are dropped by the inner join and get no map entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, TipoReacaoAlergiaEnum?> {
        return dao.queryFactory()
            .select(
                QAlergia.alergia.id,
                QAlergiaEvolucao.alergiaEvolucao.tipoReacao().id
            )
            .from(QAlergia.alergia)
            .innerJoin(
                QAlergia.alergia.ultimaEvolucao(),
                QAlergiaEvolucao.alergiaEvolucao
            )
            .where(QAlergia.alergia.id.`in`(keys))
            .fetch()
            .groupBy { it.get(QAlergia.alergia.id) }
            .mapValues { (_, tuples) ->
                val tuple = tuples.firstOrNull()
                // Each group from groupBy is built from fetched rows, and only its first tuple's
                // reaction type id is used.
                notNull(tuple) { TipoReacaoAlergiaEnum.getEnumById(it[QAlergiaEvolucao.alergiaEvolucao.tipoReacao().id]) }
            }
    }
}
