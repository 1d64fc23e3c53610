/*
 * Looks up the lotação id recorded on a professional attendance with a single projection query.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The lotação under which a professional attendance was made; null when not found.
 */
@Repository
class LotacaoIdByAtendimentoProfissionalIdQuery(private val dao: DAO) {
    /**
     * A null id returns null without touching the database, and an unknown id gives null through
     * fetchFirst.
     */
    fun execute(atendimentoProfissionalId: Long?): Long? =
        atendimentoProfissionalId?.let {
            dao.queryFactory()
                .select(QAtendimentoProfissional.atendimentoProfissional.lotacao().id)
                .from(QAtendimentoProfissional.atendimentoProfissional)
                .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(it))
                .fetchFirst()
        }
}
