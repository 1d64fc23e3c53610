/*
 * Resolves the CPF of the Profissional that owns an AtorPapel, joining Profissional to AtorPapel
 * where the papel's ownerId equals the profissional id and filtering on the AtorPapel id.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Repository

@Repository
class ProfissionalCpfByAtorPapelIdQuery(private val dao: DAO) {
    fun execute(atorPapelId: Long): String {
        // A missing row and a null cpf both make fetchOne return null, which is turned into
        // EntityNotFoundException, so callers always receive a non-null CPF string.
        return dao.queryFactory()
            .select(QProfissional.profissional.cpf)
            .from(QProfissional.profissional)
            .join(QAtorPapel.atorPapel).on(QProfissional.profissional.id.eq(QAtorPapel.atorPapel.ownerId))
            .where(QAtorPapel.atorPapel.id.eq(atorPapelId))
            .fetchOne() ?: throw EntityNotFoundException()
    }
}
