/*
 * Draws a random sample of prontuários by ordering the whole table on the database's random()
 * function and keeping the first rows.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.types.dsl.Expressions
import org.springframework.stereotype.Repository

/**
 * Every call sorts all rows, so its cost grows with the table and not with quantidade.
 */
@Repository
class SorteioProntuariosQuery(private val dao: DAO) {

    /**
     * Draws [quantidade] prontuários at random (fewer when there are fewer).
     */
    fun execute(quantidade: Long): List<Prontuario> =
        dao.queryFactory()
            .selectFrom(QProntuario.prontuario)
            .orderBy(Expressions.numberTemplate(Double::class.java, "function('random')").asc())
            .limit(quantidade)
            .fetch()
}
