/*
 * Removes every procedure row of one professional attendance with a single delete statement.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Deletes the procedures recorded in one professional attendance (a bulk delete).
 */
@Repository
class AtendimentoProcedimentoByAtendimentoProfissionalIdDelete(
    private val dao: DAO,
) {
    /**
     * An id with no rows deletes nothing; the count that execute returns is dropped.
     */
    fun execute(atendimentoProfissionalId: Long) {
        dao.queryFactory().delete(QAtendimentoProcedimento.atendimentoProcedimento)
            .where(QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .execute()
    }
}
