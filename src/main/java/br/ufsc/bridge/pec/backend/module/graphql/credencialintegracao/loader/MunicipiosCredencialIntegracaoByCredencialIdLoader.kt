/*
 * Batch-loads the municipalities linked to each integration credential. For a set of credential
 * ids it gets from the service a map keyed by the credential object. It then rekeys that map by
 * each credential's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.credencialintegracao.loader

import br.ufsc.bridge.pec.backend.module.credencialintegracao.service.CredencialIntegracaoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.model.endereco.Localidade
import java.util.function.Supplier
import org.springframework.stereotype.Component

@Component
class MunicipiosCredencialIntegracaoByCredencialIdLoader(
    private val service: CredencialIntegracaoService
) : Loader<Long, List<Localidade>> {

    override fun execute(keys: Set<Long>): MutableMap<Long, List<Localidade>> {
        return service.getMunicipiosByCredencialIds(keys)
            .mapNotNull { entry ->
                val id = entry.key.id
                val municipios = entry.value
                Pair(id, municipios)
            }.toMap().toMutableMap()
    }

    /**
     * An empty list is the empty value this Loader supplies.
     */
    override fun getEmptyValue(): Supplier<List<Localidade>> = Supplier { emptyList() }
}
