/*
 * Filters CBO codes in memory with AcessoCboAuth against the GRUPOS_NIVEL_SUPERIOR groups, without
 * a database query, and returns them as a list.
 */
package br.ufsc.bridge.pec.backend.module.cbo.command

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.cbo.GRUPOS_NIVEL_SUPERIOR
import org.springframework.stereotype.Component

/** Of these CBO 2002 codes, those whose professionals edit the citizens' records: the higher-education ones. */
@Component
class CbosEditamCidadaoQuery {
    fun execute(codigos: Set<String>, municipioId: Long): List<String> =
        codigos.filter { AcessoCboAuth.hasAccessByCbo(it, *GRUPOS_NIVEL_SUPERIOR) }
}
