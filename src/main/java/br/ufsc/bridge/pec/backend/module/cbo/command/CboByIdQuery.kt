/*
 * Loads one CBO by id through dao.safeFind, whose handling of a missing id applies here.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import org.springframework.stereotype.Component

@Component
class CboByIdQuery(private val dao: DAO) {
    fun execute(id: Long): Cbo = dao.safeFind(Cbo::class.java, id)
}
