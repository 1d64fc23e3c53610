/*
 * Exposes one root query that fetches a single food consumption marker by id, leaving the lookup
 * to the marker service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar

import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.ufsc.bridge.pec.backend.module.marcadoresconsumoalimentar.service.MarcadoresConsumoAlimentarService
import graphql.kickstart.tools.GraphQLQueryResolver
import org.springframework.stereotype.Component

@Component
class MarcadoresConsumoAlimentarQueryResolver(private val service: MarcadoresConsumoAlimentarService) : GraphQLQueryResolver {

    /**
     * Whatever the service returns, null included, goes unchanged into the GraphQL response.
     */
    fun marcadorConsumoAlimentar(id: Long): MarcadorConsumoAlimentar? =
        service.getMarcadorConsumoAlimentarById(id)

}
