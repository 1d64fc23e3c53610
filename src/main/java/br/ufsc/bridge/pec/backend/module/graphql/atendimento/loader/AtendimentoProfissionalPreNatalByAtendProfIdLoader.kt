/*
 * Fetches the AtendimentoProfissionalPreNatal linked to each requested atendProf id in one query,
 * mapping every id to a single record rather than to a list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalPreNatalByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AtendimentoProfissionalPreNatal> {

    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalPreNatal> {
        val list = dao.queryFactory()
            .selectFrom(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal)
            .where(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.atendProf().id.`in`(keys))
            .fetch()

        // associateBy keeps one record per id: if two rows shared an atendProf id, the later row
        // in the fetched list would replace the earlier one, and ids without a row are absent.
        return list.associateBy { it.atendProf.id }
    }

}
