/*
 * Hands the whole key set to MunicipioByIdLoader in one call and returns its map unchanged, so
 * that loader alone decides which ids get entries and what they hold.
 */
package br.ufsc.bridge.pec.backend.module.graphql.endereco.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.endereco.MunicipioByIdLoader
import br.ufsc.bridge.pec.model.endereco.Localidade

import org.springframework.stereotype.Component

/**
 * The same lookup as MunicipioByIdLoader, under the name that the citizen's and SINAN's resolvers use.
 */
@Component
class LocalidadeByIdLoader(private val municipioByIdLoader: MunicipioByIdLoader) : Loader<Long, Localidade> {
    override fun execute(keys: Set<Long>): Map<Long, Localidade> = municipioByIdLoader.execute(keys)
}
