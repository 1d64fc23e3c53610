/*
 * Looks up a single integration credential by its login name using a Querydsl query through the
 * DAO.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QCredencialIntegracao.credencialIntegracao
import org.springframework.stereotype.Repository

@Repository
class CredencialIntegracaoByLoginQuery(private val dao: DAO) {

    /**
     * Querydsl fetchOne returns null when no row matches and throws NonUniqueResultException when
     * more than one matches.
     */
    fun execute(login: String) : CredencialIntegracao? {
        return dao.queryFactory()
                .selectFrom(credencialIntegracao)
                .where(credencialIntegracao.usuario.eq(login))
                .fetchOne()
    }
}
