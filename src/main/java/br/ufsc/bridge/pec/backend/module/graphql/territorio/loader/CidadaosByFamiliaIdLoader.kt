/*
 * Resolves the citizens of each family for a set of family ids by passing the whole key set to
 * CidadaosByFamiliaIdQuery and returning its map unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.territorio.command.CidadaosByFamiliaIdQuery
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class CidadaosByFamiliaIdLoader(private val cidadaosByFamiliaIdQuery: CidadaosByFamiliaIdQuery) :
    Loader<Long, List<Cidadao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<Cidadao>> {
        return cidadaosByFamiliaIdQuery.execute(keys)
    }

    /**
     * The empty value for this loader is an empty list of citizens, created by the Supplier when
     * it is asked for.
     */
    override fun getEmptyValue(): Supplier<List<Cidadao>> = Supplier { emptyList() }
}
