/*
 * Checks território input ids against stored data and records errors on a returned Validator
 * instead of throwing: a single id is looked up as a CdsDomicilio through the DAO, and a list of
 * citizen ids goes through CidadaosQuery.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaosQuery
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaosQueryInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio
import org.springframework.stereotype.Component

@Component
class TerritorioInputValidator(private val dao: DAO, private val cidadaosQuery: CidadaosQuery) {

    fun validateImovelId(imovelId: Long): Validator<Long> =
        Validator.of(imovelId).apply {
            notNull(imovelId) {
                // The DAO lookup gives whether a domicile with this id exists, and isFalse decides
                // from that result whether the error is added.
                isFalse(imovelExiste(imovelId)) { error("Imóvel inexistente.") }
            }
        }

    fun validateCidadaosIds(cidadaosIds: List<Long>): Validator<List<Long>> =
        Validator.of(cidadaosIds).apply {
            notNull(cidadaosIds) {
                // Any id the query does not return counts as missing, so a count mismatch flags
                // the whole list; for example, input [1, 2, 3] with [1, 3] found gives 2 != 3 and
                // one error.
                val cidadaosExistentesIds = queryCidadaosExistentesIds(cidadaosIds)
                if (cidadaosExistentesIds.size != cidadaosIds.size)
                    error("Cidadão inexistente.")
            }
        }

    internal fun imovelExiste(imovelId: Long): Boolean =
        dao.find(CdsDomicilio::class.java, imovelId) != null

    internal fun queryCidadaosExistentesIds(cidadaosIds: List<Long>): List<Long> {
        val cidadaosQueryInput = CidadaosQueryInput(includedIds = cidadaosIds)

        return cidadaosQuery.getIdList(cidadaosQueryInput)
    }

}
