/*
 * Lists every RegiaoAdministrativaSinan row through the DAO's query factory, ordered by ascending
 * id so callers get a stable order; an empty table gives an empty list.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.RegiaoAdministrativaSinan
import br.ufsc.bridge.pec.model.sinan.q4.QRegiaoAdministrativaSinan
import org.springframework.stereotype.Repository

@Repository
class RegiaoAdministrativaSinanListQuery(private val dao: DAO) {

    fun execute(): List<RegiaoAdministrativaSinan> = this.dao.queryFactory()
        .selectFrom(QRegiaoAdministrativaSinan.regiaoAdministrativaSinan)
        .orderBy(QRegiaoAdministrativaSinan.regiaoAdministrativaSinan.id.asc())
        .fetch()

}
