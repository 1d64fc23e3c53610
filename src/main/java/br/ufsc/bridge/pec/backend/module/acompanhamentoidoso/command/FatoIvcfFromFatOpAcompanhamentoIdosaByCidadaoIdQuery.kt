/*
 * Resolves a citizen's latest IVCF fact in one query. It goes from FatoCidadaoPec by cidadaoId to
 * its FatoOpAcompanhamentoIdosa, then follows that row's ultimoFatoIvcf reference to FatoIvcf.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoIvcf
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoIvcf
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoOpAcompanhamentoIdosa
import org.springframework.stereotype.Repository

/**
 * fetches FatoIvcf from FatoOpAcompanhamentoIdosa.ultimoFatoIvcf by FatoCidadaoPec.cidadaoId
 */
@Repository
class FatoIvcfFromFatOpAcompanhamentoIdosaByCidadaoIdQuery(private val dao: DAO) {
    /**
     * Gives null when the citizen, the follow-up row or its ultimoFatoIvcf is missing. The inner
     * join on a null reference yields no row.
     */
    fun execute(cidadaoId: Long): FatoIvcf? {
        // fetchOne throws if several follow-up rows exist for the same cidadaoId.
        return dao.queryFactory()
            .select(QFatoIvcf.fatoIvcf)
            .from(QFatoCidadaoPec.fatoCidadaoPec)
            .join(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa)
            .on(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa.fatoCidadaoPec().id.eq(QFatoCidadaoPec.fatoCidadaoPec.id))
            .join(QFatoIvcf.fatoIvcf)
            .on(QFatoOpAcompanhamentoIdosa.fatoOpAcompanhamentoIdosa.ultimoFatoIvcf().id.eq(QFatoIvcf.fatoIvcf.id))
            .where(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId.eq(cidadaoId))
            .fetchOne()
    }
}
