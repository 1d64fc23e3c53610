/*
 * Tells whether a professional attendance has its atendimentoEnviado flag set, by reading only
 * that column for the id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * fetchOne gives null both for an unknown id and for a null column, and comparing with true turns
 * either case into false.
 */
@Repository
class IsEnviadoByAtendimentoProfissionalIdQuery(
    private val dao: DAO,
) {
    /**
     * Whether the professional attendance was already sent (transmitted); false when unknown.
     */
    fun execute(atendimentoProfissionalId: Long): Boolean =
        dao.queryFactory().select(QAtendimentoProfissional.atendimentoProfissional.atendimentoEnviado)
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(atendimentoProfissionalId))
            .fetchOne() == true
}
