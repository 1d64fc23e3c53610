/*
 * Batch-loads the procedures of each exam group id by passing the whole key set to
 * GrupoExameService in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.service.GrupoExameService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import org.springframework.stereotype.Component

@Component
internal class ProcedimentoByGrupoExameLoader(
    private val service: GrupoExameService
) : Loader<Long, List<ProcedimentoDto>> {

    override fun execute(keys: Set<Long>): Map<Long, List<ProcedimentoDto>> {
        // The service's map is returned unchanged, so keys missing from it get no entry here.
        return service.getProcedimentoByGrupoExame(keys)
    }
}
