/*
 * Maps attendance ids to citizens in one query: each attendance is joined to its prontuário, and
 * the prontuário's cidadaoId to the citizen.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaosByAtendimentoIdsQuery(private val dao: DAO) {

    /**
     * The citizen of each attendance, by the attendance's id; attendances not found are left out.
     */
    fun execute(atendimentoIds: Set<Long>): Map<Long, Cidadao> {
        // An empty set returns at once, so no query with an empty IN list is built.
        if (atendimentoIds.isEmpty()) return emptyMap()
        // The joins are inner, so an attendance whose prontuário or citizen is missing is left out
        // of the map rather than mapped to null.
        return dao.queryFactory()
            .select(atendimento.id, cidadao).from(atendimento)
            .join(atendimento.prontuario(), prontuario)
            .join(cidadao).on(cidadao.id.eq(prontuario.cidadaoId))
            .where(atendimento.id.`in`(atendimentoIds))
            .fetch()
            .associate { it.get(atendimento.id)!! to it.get(cidadao)!! }
    }
}
