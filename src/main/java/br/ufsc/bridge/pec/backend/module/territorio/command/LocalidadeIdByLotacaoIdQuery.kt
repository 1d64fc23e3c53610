/*
 * Maps lotação ids to the localidade of their health unit in one query, inner-joining each lotação
 * to its unit.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

/**
 * The municipality of each lotação's health unit, by lotação id.
 */
@Repository
class LocalidadeIdByLotacaoIdQuery(private val dao: DAO) {

    /**
     * Ids with no lotação are left out of the map rather than mapped to null. A null value means
     * the unit itself has no localidadeId. The lotação id is read with !! because every row comes
     * from a matched lotação.
     */
    fun execute(lotacoesIds: Collection<Long>): Map<Long, Long?> =
        dao.queryFactory()
            .select(QLotacao.lotacao.id, QUnidadeSaude.unidadeSaude.localidadeId)
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .where(QLotacao.lotacao.id.`in`(lotacoesIds))
            .fetch()
            .associate { it[QLotacao.lotacao.id]!! to it[QUnidadeSaude.unidadeSaude.localidadeId] }
}
