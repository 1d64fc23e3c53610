/*
 * Batch-loads the Atendimento for each appointment id in one query, by matching agendadoId against
 * the keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoByAgendamentoIdLoader(val dao: DAO) : Loader<Long, Atendimento> {

    override fun execute(keys: Set<Long>): Map<Long, Atendimento> {
        // When several Atendimento rows share an agendadoId, associateBy keeps the last one, and
        // ids with no row are absent.
        return dao.queryFactory()
            .selectFrom(QAtendimento.atendimento)
            .where(QAtendimento.atendimento.agendadoId.`in`(keys))
            .fetch()
            .associateBy { it.agendadoId }
    }

}
