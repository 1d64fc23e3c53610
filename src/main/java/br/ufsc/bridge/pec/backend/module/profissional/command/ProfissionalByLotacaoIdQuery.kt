/*
 * Looks up the Profissional that owns a given Lotacao. It joins Profissional to Lotacao on the
 * lotacao's profissionalId, filters by the lotacao id and returns the entity or null.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Repository

@Repository
class ProfissionalByLotacaoIdQuery(private val dao: DAO) {
    fun execute(lotacaoId: Long): Profissional? {
        // fetchOne returns null when the id matches no lotacao, so callers must handle the
        // nullable result; more than one matching row would make Querydsl's fetchOne throw.
        return dao.queryFactory()
            .selectFrom(QProfissional.profissional)
            .innerJoin(QLotacao.lotacao).on(QLotacao.lotacao.profissionalId.eq(QProfissional.profissional.id))
            .where(QLotacao.lotacao.id.eq(lotacaoId))
            .fetchOne()
    }
}
