/*
 * Reads the CPF of the Profissional linked to a given Usuario through the profissional's usuario
 * association, filtering on the usuario id.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import org.springframework.stereotype.Component

@Component
class ProfissionalCpfByUsuarioIdQuery(
    private val dao: DAO,
) {
    fun execute(usuarioId: Long): String {
        // When no profissional has that usuario, fetchOne returns null and the !! assertion throws
        // NullPointerException.
        return dao.queryFactory()
            .select(QProfissional.profissional.cpf)
            .from(QProfissional.profissional)
            .where(QProfissional.profissional.usuario().id.eq(usuarioId))
            .fetchOne()!!
    }
}
