/*
 * Finds the id of the Profissional whose CPF equals the given string, failing with
 * EntityNotFoundException carrying a not-found message when no profissional has it.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Component

@Component
class ProfissionalIdByCpfQuery(private val dao: DAO) {
    fun execute(cpf: String): Long {
        // The CPF match is exact equality, so the argument must use the stored format; more than
        // one match would make fetchOne throw.
        return dao.queryFactory()
            .select(QProfissional.profissional.id)
            .from(QProfissional.profissional)
            .where(QProfissional.profissional.cpf.eq(cpf))
            .fetchOne()
            ?: throw EntityNotFoundException("Profissional não existente")
    }
}
