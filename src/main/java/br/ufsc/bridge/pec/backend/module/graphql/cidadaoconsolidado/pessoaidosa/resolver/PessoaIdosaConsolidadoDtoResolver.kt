/*
 * Resolves three fields of PessoaIdosaConsolidadoDto for GraphQL. Each method passes the DTO's
 * cidadaoId to a loader class through env.load and returns that loader's future instead of
 * querying directly. The methods are independent: they share no state, and the order in which
 * fields are requested does not matter here. Only the weight/height method accepts a null DTO. The
 * other two dereference cidadaoId and need a non-null parent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.pessoaidosa.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.VisitaDomiciliarConsolidado
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.pessoaidosa.model.PessoaIdosaConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader.QuantidadeMedicoesSimultaneasPesoAlturaByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.pessoaidosa.loader.VacinasAplicadasPessoaIdosaByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.VisitaDomiciliarConsolidadoKey
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.loader.VisitasDomiciliaresConsolidadoByVisitaDomiciliarConsolidadoKeyLoader
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class PessoaIdosaConsolidadoDtoResolver : GraphQLResolver<PessoaIdosaConsolidadoDto> {
    /**
     * Because of the safe call, a null parent DTO still reaches the loader, with a null cidadaoId
     * as its key, instead of failing in this method.
     */
    fun quantidadeMedicoesSimultaneasPesoAltura(
        pessoaIdosaConsolidadoDto: PessoaIdosaConsolidadoDto?,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Long?> {
        return env.load(
            QuantidadeMedicoesSimultaneasPesoAlturaByCidadaoIdLoader::class,
            pessoaIdosaConsolidadoDto?.cidadaoId
        )
    }

    fun vacinasAplicadas(
        pessoaIdosaConsolidadoDto: PessoaIdosaConsolidadoDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoVacinacaoVacina>> {
        return env.load(
            VacinasAplicadasPessoaIdosaByCidadaoIdLoader::class,
            pessoaIdosaConsolidadoDto.cidadaoId
        )
    }

    fun visitaDomiciliar(
        pessoaIdosaConsolidadoDto: PessoaIdosaConsolidadoDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<VisitaDomiciliarConsolidado> {
        // The home-visit loader is keyed by a VisitaDomiciliarConsolidadoKey wrapping cidadaoId
        // rather than by the bare id, so the key object is built before loading.
        val loaderKey = VisitaDomiciliarConsolidadoKey(pessoaIdosaConsolidadoDto.cidadaoId)
        return env.load(VisitasDomiciliaresConsolidadoByVisitaDomiciliarConsolidadoKeyLoader::class, loaderKey)
    }
}
