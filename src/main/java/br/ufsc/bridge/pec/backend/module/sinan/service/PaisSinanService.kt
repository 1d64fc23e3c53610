/*
 * Delegates the lookup to one query and returns its result unchanged; callers treat a null result
 * as a country without a SINAN code.
 */
package br.ufsc.bridge.pec.backend.module.sinan.service

import br.ufsc.bridge.pec.backend.module.sinan.command.CodigoPaisSinanByPaisIdQuery
import org.springframework.stereotype.Service

/** Resolve o código SINAN de um [br.ufsc.bridge.pec.model.endereco.Pais]. */
@Service
class PaisSinanService(
    private val codigoPaisSinanByPaisIdQuery: CodigoPaisSinanByPaisIdQuery,
) {
    fun getCodigoPaisSinanByPaisId(paisId: Long): Int? =
        codigoPaisSinanByPaisIdQuery.execute(paisId)
}
