/*
 * Batch loader for GraphQL that maps each lot id to the integration credential that sent it,
 * delegating to the reception-lot service.
 */
package br.ufsc.bridge.pec.backend.module.credencialintegracao.command

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.service.TransmissaoRecebimentoLoteService
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import org.springframework.stereotype.Component

@Component
class CredencialIntegracaoByLoteIdLoader(
    private val service: TransmissaoRecebimentoLoteService,
) : Loader<Long, CredencialIntegracao> {
    override fun execute(keys: Set<Long>): Map<Long, CredencialIntegracao> {
        // An empty key set returns at once, without calling the service.
        if (keys.isEmpty())
            return emptyMap()

        // The service map is keyed by lot objects, and mapKeys re-keys it by their id. If two
        // entries share an id, the later one wins.
        return service.getCredenciaisIntegracaoByLoteIds(keys.toList())
            .mapKeys { it.key.id }
    }
}
