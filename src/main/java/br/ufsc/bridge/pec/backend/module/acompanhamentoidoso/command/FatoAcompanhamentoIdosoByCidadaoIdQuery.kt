/*
 * Looks up the elderly follow-up fact row for a citizen by joining FatoCidadaoPec to
 * FatoOpAcompanhamentoIdosa on the fact's fatoCidadaoPec reference, filtered by cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoOpAcompanhamentoIdosa
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec as qFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoOpAcompanhamentoIdosa
import org.springframework.stereotype.Repository

/**
 * fetches FatoOpAcompanhamentoIdosa by FatoCidadaoPec.cidadaoId
 */
@Repository
class FatoAcompanhamentoIdosoByCidadaoIdQuery(private val dao: DAO) {
    /**
     * Returns null when the citizen has no fact or no follow-up row. QueryDSL fetchOne throws
     * NonUniqueResultException if more than one row matches.
     */
    fun execute(cidadaoId: Long): FatoOpAcompanhamentoIdosa? {
        return dao.queryFactory()
            .select(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa)
            .from(qFatoCidadaoPec)
            .join(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa)
            .on(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa.fatoCidadaoPec().id.eq(qFatoCidadaoPec.id))
            .where(qFatoCidadaoPec.cidadaoId.eq(cidadaoId))
            .fetchOne()
    }
}
