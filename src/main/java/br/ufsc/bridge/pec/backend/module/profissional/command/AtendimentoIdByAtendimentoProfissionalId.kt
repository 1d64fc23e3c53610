/*
 * Looks up the attendance id of a professional attendance in one projection query, without loading
 * either entity.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The attendance that a professional attendance belongs to; null when not found.
 */
@Repository
class AtendimentoIdByAtendimentoProfissionalId(private val dao: DAO) {
    /**
     * A null id returns null without running a query, and an unknown id also yields null through
     * fetchFirst.
     */
    fun execute(atendimentoProfissionalId: Long?): Long? =
        atendimentoProfissionalId?.let {
            dao.queryFactory()
                .select(QAtendimentoProfissional.atendimentoProfissional.atendimento().id)
                .from(QAtendimentoProfissional.atendimentoProfissional)
                .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(it))
                .fetchFirst()
        }
}
