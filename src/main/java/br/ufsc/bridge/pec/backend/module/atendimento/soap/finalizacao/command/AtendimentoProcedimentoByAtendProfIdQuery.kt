/*
 * Reads the procedure rows linked to one professional attendance, as entities.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * The procedures recorded in one professional attendance, in the order they were recorded.
 */
@Repository
class AtendimentoProcedimentoByAtendProfIdQuery(
    private val dao: DAO,
) {
    /**
     * Ordered by ascending id, so repeated reads give the same order; an attendance with no
     * procedures yields an empty list.
     */
    fun execute(atendimentoProfissionalId: Long): List<AtendimentoProcedimento> =
        dao.queryFactory().selectFrom(QAtendimentoProcedimento.atendimentoProcedimento)
            .where(QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .orderBy(QAtendimentoProcedimento.atendimentoProcedimento.id.asc())
            .fetch()
}
