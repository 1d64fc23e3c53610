/*
 * Builds consolidated citizen DTOs without any database access, wrapping each requested id so the
 * section resolvers can fetch their own data later.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.CidadaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

/**
 * The consolidated view of each citizen; its fields are resolved from the citizen's id.
 */
@Component
class CidadaoConsolidadoByCidadaoIdLoader : Loader<Long, CidadaoConsolidadoDto> {
    /**
     * Every key gets an entry, even an id that matches no existing citizen.
     */
    override fun execute(keys: Set<Long>): Map<Long, CidadaoConsolidadoDto> = keys.associateWith { CidadaoConsolidadoDto(it) }
}
