/*
 * Maps a set of ids to FatoCidadaoPec entities through one IN-filtered select, returning only the
 * rows that exist, indexed by their id.
 */
package br.ufsc.bridge.pec.backend.module.report.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import org.springframework.stereotype.Component

@Component
class FatoCidadaoPecByIdLoader(private val dao: DAO) : Loader<Long, FatoCidadaoPec> {
    override fun execute(keys: Set<Long>): Map<Long, FatoCidadaoPec> {
        val list = dao.queryFactory().selectFrom(QFatoCidadaoPec.fatoCidadaoPec).where(QFatoCidadaoPec.fatoCidadaoPec.id.`in`(keys)).fetch()
        // The !! asserts that each fetched row has an id; a null id throws NullPointerException.
        return list.associateBy { it.id!! }
    }
}
