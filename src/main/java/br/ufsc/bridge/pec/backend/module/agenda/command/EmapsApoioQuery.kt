/*
 * Fetches the support teams of one team by passing a single-id set to the batch loader and reading
 * its entry, giving an empty list when the loader has none.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.EmapsApoioByEquipeIdLoader
import br.ufsc.bridge.pec.model.equipe.Equipe

import org.springframework.stereotype.Repository

@Repository
class EmapsApoioQuery(private val emapsApoioByEquipeIdLoader: EmapsApoioByEquipeIdLoader) {

    /**
     * The teams (EMAP) that support the home-care team in its care.
     */
    fun execute(equipeId: Long): List<Equipe> = emapsApoioByEquipeIdLoader.execute(setOf(equipeId))[equipeId].orEmpty()
}
