/*
 * Fetches the FatoAvaliacaoElegibilidade row for a form UUID, returning null when none exists.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command.detail

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoDetailQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAvaliacaoElegibilidade
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAvaliacaoElegibilidade.fatoAvaliacaoElegibilidade

import org.springframework.stereotype.Repository

@Repository
class HistoricoAtendimentoAvaliacaoElegibilidadeQuery(private val dao: DAO) {

    fun execute(filter: HistoricoDetailQueryInput): FatoAvaliacaoElegibilidade? {
        // Sorting by ascending id makes the choice fixed when several rows share the UUID; for ids
        // 7 and 4, the row with id 4 is returned.
        return dao.queryFactory().selectFrom(fatoAvaliacaoElegibilidade)
            .where(fatoAvaliacaoElegibilidade.nuUuidFicha.eq(filter.uuidRegistro))
            .orderBy(fatoAvaliacaoElegibilidade.id.asc())
            .fetchFirst()
    }
}
