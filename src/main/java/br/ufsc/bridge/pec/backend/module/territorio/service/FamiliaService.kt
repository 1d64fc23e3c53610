/*
 * A thin service over FamiliasByCidadaoIdQuery that serves either one citizen or many.
 */
package br.ufsc.bridge.pec.backend.module.territorio.service

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.FamiliaDto
import br.ufsc.bridge.pec.backend.module.territorio.command.FamiliasByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput

import org.springframework.stereotype.Service

/**
 * The families that citizens belong to (and still live with).
 */
@Service
class FamiliaService(private val familiasByCidadaoIdQuery: FamiliasByCidadaoIdQuery) {

    /**
     * Runs the batch query with a one-element set and picks out that citizen's list. A citizen
     * absent from the map gets an empty list instead of null.
     */
    fun getByCidadaoId(cidadaoId: Long, filter: FamiliasImovelInput?): List<FamiliaDto> =
        familiasByCidadaoIdQuery.execute(setOf(cidadaoId), filter)[cidadaoId].orEmpty()

    /**
     * Returns the query's map as it is, without adding entries for absent ids.
     */
    fun getByCidadaoIds(cidadaosIds: Set<Long>, filter: FamiliasImovelInput?): Map<Long, List<FamiliaDto>> =
        familiasByCidadaoIdQuery.execute(cidadaosIds, filter)
}
