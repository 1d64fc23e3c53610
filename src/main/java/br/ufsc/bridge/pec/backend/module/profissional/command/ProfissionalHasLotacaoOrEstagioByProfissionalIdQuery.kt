/*
 * Tells whether a Profissional has at least one Lotacao or Estagio, left-joining both tables on
 * their owner and keeping rows where either join found a match.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Repository

@Repository
class ProfissionalHasLotacaoOrEstagioByProfissionalIdQuery(private val dao: DAO) {
    fun execute(profissionalId: Long): Boolean {
        // Left joins keep the profissional row even when one side has no match, so the OR filter
        // passes when only a lotacao or only an estagio exists; with neither, both joined ids are
        // null, the row is filtered out and the count is 0; extra rows from several matches only
        // raise a count that is compared with zero.
        return dao.queryFactory()
            .select(QProfissional.profissional.id)
            .from(QProfissional.profissional)
            .leftJoin(QLotacao.lotacao).on(QProfissional.profissional.id.eq(QLotacao.lotacao.owner().id))
            .leftJoin(QEstagio.estagio).on(QProfissional.profissional.id.eq(QEstagio.estagio.owner().id))
            .where(QLotacao.lotacao.id.isNotNull.or(QEstagio.estagio.id.isNotNull))
            .where(QProfissional.profissional.id.eq(profissionalId))
            .fetchCount() > 0L
    }
}
