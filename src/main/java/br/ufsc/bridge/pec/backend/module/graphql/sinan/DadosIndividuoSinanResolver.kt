/*
 * Fills in the linked records of a SINAN individual-data DTO when a GraphQL query selects them.
 * The economic activity is looked up directly through CnaeSinanService by its code. Occupation,
 * municipality of residence and country of residence are resolved asynchronously through data
 * loaders taken from the DataFetchingEnvironment. Each of them is keyed by an id field of the DTO
 * that may be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.cbo.loader.CboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.endereco.loader.LocalidadeByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.pais.PaisByIdLoader
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.service.CnaeSinanService
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.sinan.CnaeSinan
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

/**
 * Resolvers para popular campos do DTO de dados do indivíduo SINAN.
 */
@Component
class DadosIndividuoSinanResolver(
    private val cnaeSinanService: CnaeSinanService
) : GraphQLResolver<DadosIndividuoSinanDto> {

    /**
     * Resolve a atividade econômica a partir do código informado.
     * Retorna null se não houver código.
     */
    fun atividadeEconomicaCnae(dados: DadosIndividuoSinanDto): CnaeSinan? {
        // This lookup runs synchronously, once for each DTO. The three fields below instead return
        // futures from data loaders.
        return dados.codigoAtividadeEconomicaCnae?.let { cnaeSinanService.findByCodigo(it) }
    }

    /**
     * Passes the nullable ocupacaoId to loadIfKeyNotNull with CboByIdLoader, so the Cbo arrives as
     * a CompletableFuture and the field completes when that future does.
     */
    fun ocupacaoPec(
        dados: DadosIndividuoSinanDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<Cbo?> {
        return env.loadIfKeyNotNull(
            loaderClass = CboByIdLoader::class,
            key = dados.ocupacaoId
        )
    }

    /**
     * Same loader pattern as ocupacaoPec, keyed by municipioResidenciaId through
     * LocalidadeByIdLoader.
     */
    fun municipioResidenciaPec(
        dados: DadosIndividuoSinanDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<Localidade?> {
        return env.loadIfKeyNotNull(
            loaderClass = LocalidadeByIdLoader::class,
            key = dados.municipioResidenciaId
        )
    }

    /**
     * Same loader pattern again, keyed by paisResidenciaId through PaisByIdLoader.
     */
    fun paisResidenciaPec(
        dados: DadosIndividuoSinanDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<Pais?> {
        return env.loadIfKeyNotNull(
            loaderClass = PaisByIdLoader::class,
            key = dados.paisResidenciaId
        )
    }
}
