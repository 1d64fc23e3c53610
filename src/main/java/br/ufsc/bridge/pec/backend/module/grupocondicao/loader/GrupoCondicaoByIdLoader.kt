/*
 * Implements Loader for GrupoCondicao by handing each requested id set to GrupoCondicaoService and
 * returning its id-to-entity map unchanged.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.grupocondicao.service.GrupoCondicaoService
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao
import org.springframework.stereotype.Component

@Component
class GrupoCondicaoByIdLoader(private val grupoCondicaoService: GrupoCondicaoService) : Loader<Long, GrupoCondicao> {
    override fun execute(keys: MutableSet<Long>): Map<Long, GrupoCondicao> {
        return grupoCondicaoService.getGrupoCondicaoById(keys)
    }
}
