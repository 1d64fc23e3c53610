/*
 * Answers whether at least one SINAN administrative region row has a codigo equal to the given
 * value, by running a single existence query built from the DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.querydsl.fetchExists
import br.ufsc.bridge.pec.model.sinan.q4.QRegiaoAdministrativaSinan
import org.springframework.stereotype.Repository

@Repository
class RegiaoAdministrativaSinanExistsByCodigoQuery(
    private val dao: DAO
) {
    fun execute(codigo: String): Boolean {
        val qreg = QRegiaoAdministrativaSinan.regiaoAdministrativaSinan

        return dao.queryFactory()
            .from(qreg)
            .where(qreg.codigo.eq(codigo))
            .fetchExists()
    }
}
