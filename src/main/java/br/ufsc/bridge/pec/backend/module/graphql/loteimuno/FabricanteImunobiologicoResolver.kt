/*
 * Resolves the imunobiologico ids of a GraphQL ImunobiologicoFabricante by looking up its name in
 * VacinacaoEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno

import br.ufsc.bridge.pec.backend.module.vacinacao.model.VacinacaoEnum
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante
import graphql.kickstart.tools.GraphQLResolver
import org.springframework.stereotype.Component

@Component
class FabricanteImunobiologicoResolver : GraphQLResolver<ImunobiologicoFabricante> {

    /**
     * The lookup uses the manufacturer's nome, not its id.
     */
    fun idsImunobiologicos(fabricante: ImunobiologicoFabricante): List<Long> =
        VacinacaoEnum.getByFabricante(fabricante.nome)
}
