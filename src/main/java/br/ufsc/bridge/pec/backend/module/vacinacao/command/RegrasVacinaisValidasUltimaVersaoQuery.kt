/*
 * Fetches vaccination rule strategies whose versaoMaximaTransport is null, keeping one per
 * imunobiologico, dose and estrategia combination (the one with the lowest id), through a single
 * select with an IN subquery.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.RegraVacinalEstrategia
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegraVacinalEstrategia.regraVacinalEstrategia
import org.springframework.stereotype.Component

@Component
class RegrasVacinaisValidasUltimaVersaoQuery(private val dao: DAO) {

    fun execute(): List<RegraVacinalEstrategia> {

        val query = dao.queryFactory().selectFrom(regraVacinalEstrategia)
        val id = regraVacinalEstrategia.id

        // Lowest id per imunobiologico/dose/estrategia among rules without a maximum version
        val minIdQuery = dao.queryFactory().select(regraVacinalEstrategia.id.min())
                .from(regraVacinalEstrategia)
                .where(regraVacinalEstrategia.versaoMaximaTransport.isNull())
                .groupBy(regraVacinalEstrategia.imunobiologico().id,
                        regraVacinalEstrategia.doseImunobiologico().id,
                        regraVacinalEstrategia.estrategiaVacinacao().id)

       // No ordering is applied, so rows come back in database order; if every rule has a maximum
       // version, the subquery is empty and so is the list.
       return query.where(id.`in`(minIdQuery)).fetch()

    }

}
