/*
 * Loads one access by id through a Querydsl query that also requires its active flag to be exactly
 * true.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AcessoAtivoByAtorPapelIdQuery(private val dao: DAO) {

    /**
     * The access with this id (as its subclass: Lotacao, Estagio, ...) while it is active; null otherwise.
     */
    fun execute(acessoId: Long?): AtorPapel? = dao.queryFactory()
        .selectFrom(QAtorPapel.atorPapel)
        .where(QAtorPapel.atorPapel.id.eq(acessoId))
        .where(QAtorPapel.atorPapel.ativo.eq(true))
        .fetchOne()
}
