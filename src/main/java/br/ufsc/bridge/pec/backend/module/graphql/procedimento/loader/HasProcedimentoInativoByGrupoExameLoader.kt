/*
 * Batch-loads, for each exam group id, whether any of its procedures is inactive. It reduces each
 * list in the service's procedures-by-group map to a boolean.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.service.GrupoExameService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
internal class HasProcedimentoInativoByGrupoExameLoader(
    private val service: GrupoExameService
) : Loader<Long, Boolean> {

    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val procedimentoByGrupoExame = service.getProcedimentoByGrupoExame(keys)
        return procedimentoByGrupoExame.mapValues {
            // A group with an empty list yields false, because any on no elements is false.
            it.value.any { procedimentoDto -> !procedimentoDto.ativo }
        }.toMutableMap()
    }
}
