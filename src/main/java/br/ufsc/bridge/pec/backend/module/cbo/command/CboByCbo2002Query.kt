/*
 * Finds a CBO by its 2002 code; execute fails with HttpNotFound and executeOrNull returns null
 * when no CBO matches.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.backend.security.exception.HttpNotFound
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Component

@Component
class CboByCbo2002Query(private val dao: DAO) {

    fun execute(cbo2002: String): Cbo = executeOrNull(cbo2002) ?: throw HttpNotFound("CBO não encontrado.", null)

    /**
     * fetchFirst keeps one row if several CBOs share a code.
     */
    fun executeOrNull(cbo2002: String): Cbo? = dao.queryFactory().selectFrom(cbo).where(cbo.cbo2002.eq(cbo2002)).fetchFirst()
}
