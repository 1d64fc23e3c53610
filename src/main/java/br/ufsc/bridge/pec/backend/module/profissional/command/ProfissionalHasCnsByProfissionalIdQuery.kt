/*
 * Answers whether the Profissional with the given id has a CNS on record.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Repository

@Repository
class ProfissionalHasCnsByProfissionalIdQuery(private val dao: DAO) {
    fun execute(profissionalId: Long): Boolean {
        // The two where calls are combined with AND, so the count is above zero only when the id
        // exists and its cns column is not null; an unknown id yields 0 and thus false.
        return dao.queryFactory()
            .select(QProfissional.profissional.id)
            .from(QProfissional.profissional)
            .where(QProfissional.profissional.id.eq(profissionalId))
            .where(QProfissional.profissional.cns.isNotNull)
            .fetchCount() > 0L
    }
}
