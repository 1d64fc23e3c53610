/*
 * Loads the PEC professional care record whose primary key equals filter.idAtend. No other filter
 * field is read.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
internal class HistoricoAtendimentoPecQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): AtendimentoProfissional? {
        val query = dao.queryFactory()
                .selectFrom(QAtendimentoProfissional.atendimentoProfissional)
                .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(filter.idAtend))
        // fetchOne returns null when no row matches. Matching on the id gives at most one row.
        return query.fetchOne()
    }

}
