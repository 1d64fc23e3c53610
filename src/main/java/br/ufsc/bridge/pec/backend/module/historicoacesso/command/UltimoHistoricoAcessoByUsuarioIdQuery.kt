/*
 * Repository query that returns the newest access record of one user by sorting on data, then id,
 * both descending, and taking the first row; the id tiebreak makes the result fixed when two
 * attempts share an instant.
 */
package br.ufsc.bridge.pec.backend.module.historicoacesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.historicoacesso.HistoricoAcesso
import br.ufsc.bridge.pec.model.historicoacesso.q4.QHistoricoAcesso.historicoAcesso
import org.springframework.stereotype.Repository

@Repository
class UltimoHistoricoAcessoByUsuarioIdQuery(private val dao: DAO) {

    /** The user's latest login attempt; null when he has none. */
    fun execute(usuarioId: Long): HistoricoAcesso? =
        dao.queryFactory().selectFrom(historicoAcesso)
            .where(historicoAcesso.usuario().id.eq(usuarioId))
            .orderBy(historicoAcesso.data.desc(), historicoAcesso.id.desc())
            .fetchFirst()
}
