/*
 * Resolves the fields of a GraphQL ImunobiologicoLote. validade and ativo are read directly from
 * dataValidade and stAtivo. imunobiologico and fabricante are fetched by id through the request's
 * data loaders, and each returns a future.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.imuno.loader.ImunobiologicoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.loader.ImunobiologicoFabricanteByIdLoader
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.time.LocalDate
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class LoteImunobiologicoResolver : GraphQLResolver<ImunobiologicoLote> {

    fun validade(loteImuno: ImunobiologicoLote): LocalDate? = loteImuno.dataValidade

    fun ativo(loteImuno: ImunobiologicoLote): Boolean = loteImuno.stAtivo

    /**
     * A lot without an imunobiologico gets a future that is already completed with null, so the
     * loader is never called and the field resolves to null.
     */
    fun imunobiologico(loteImuno: ImunobiologicoLote, env: DataFetchingEnvironment): CompletableFuture<Imunobiologico> =
        loteImuno.imunobiologico?.let { env.load(ImunobiologicoByIdLoader::class, it.id) }
                ?: CompletableFuture.completedFuture(null)


    /**
     * This follows the same pattern as imunobiologico: only the fabricante's id goes to its
     * loader, and a missing fabricante resolves to null.
     */
    fun fabricante(loteImuno: ImunobiologicoLote, env: DataFetchingEnvironment): CompletableFuture<ImunobiologicoFabricante> =
        loteImuno.fabricante?.let { env.load(ImunobiologicoFabricanteByIdLoader::class, it.id) }
                ?: CompletableFuture.completedFuture(null)

}
