/*
 * Wraps two queries on SINAN administrative regions, one listing all regions and one checking
 * whether a region code exists, and returns each query's result unchanged.
 */
package br.ufsc.bridge.pec.backend.module.sinan.service

import br.ufsc.bridge.pec.backend.module.sinan.command.RegiaoAdministrativaSinanExistsByCodigoQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.RegiaoAdministrativaSinanListQuery
import br.ufsc.bridge.pec.model.sinan.RegiaoAdministrativaSinan
import org.springframework.stereotype.Service

@Service
class RegiaoAdministrativaSinanService(
    private val regiaoAdministrativaSinanListQuery: RegiaoAdministrativaSinanListQuery,
    private val regiaoAdministrativaSinanExistsByCodigoQuery: RegiaoAdministrativaSinanExistsByCodigoQuery,
) {
    fun getRegioesAdministrativasSinan(): List<RegiaoAdministrativaSinan> =
        regiaoAdministrativaSinanListQuery.execute()

    /**
     * Lets callers check a single region code without loading the full list.
     */
    fun existsByCodigo(codigo: String): Boolean = regiaoAdministrativaSinanExistsByCodigoQuery.execute(codigo)
}
