/*
 * Finds the user account linked to a professional, reached by CPF through the professional's
 * usuario association.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.usuario.Usuario
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario
import org.springframework.stereotype.Repository

@Repository
class ProfissionalUsuarioByCpfQuery(private val dao: DAO) {

    /**
     * The user of the professional with this CPF; null when there is none.
     */
    fun execute(cpf: String): Usuario? {
        // The inner join drops professionals with no user, so they give null just like an unknown
        // CPF. If the CPF repeats, fetchFirst takes one row.
        return dao.queryFactory()
            .select(QUsuario.usuario)
            .from(QProfissional.profissional)
            .join(QProfissional.profissional.usuario(), QUsuario.usuario)
            .where(QProfissional.profissional.cpf.eq(cpf))
            .fetchFirst()
    }
}
