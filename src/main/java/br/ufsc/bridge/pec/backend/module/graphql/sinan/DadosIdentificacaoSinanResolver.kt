/*
 * Resolves fields of the DadosIdentificacaoSinanDto GraphQL type that turn stored ids into full
 * PEC entities. Each method reads one id from the parent DTO and passes it to loadIfKeyNotNull.
 * The first type argument picks the data loader, and the last one gives the entity type. Lookups
 * therefore go through data loaders and return futures instead of blocking.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sinan

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.EtniaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.AldeiaByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.DseiByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.enderecoindigena.PoloBaseByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.pais.PaisByIdLoader
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanDto
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.saudeindigena.Aldeia
import br.ufsc.bridge.pec.model.saudeindigena.Dsei
import br.ufsc.bridge.pec.model.saudeindigena.PoloBase

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class DadosIdentificacaoSinanResolver : GraphQLResolver<DadosIdentificacaoSinanDto> {

    /**
     * The method name matches the schema field it resolves, and the DTO comes in as the parent
     * object; country of birth is keyed by paisNascimentoId.
     */
    fun paisNascimentoPec(
        dados: DadosIdentificacaoSinanDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Pais?> {
        return env.loadIfKeyNotNull<PaisByIdLoader, Long, Pais?>(dados.paisNascimentoId)
    }

    fun etniaPec(
        dados: DadosIdentificacaoSinanDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Etnia?> {
        return env.loadIfKeyNotNull<EtniaByIdLoader, Long, Etnia?>(dados.etniaId)
    }

    /**
     * The Dsei, PoloBase and Aldeia fields each resolve from their own id on the DTO,
     * independently of one another.
     */
    fun dseiPec(
            dados: DadosIdentificacaoSinanDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<Dsei?> {
        return env.loadIfKeyNotNull<DseiByIdLoader, Long, Dsei?>(dados.dseiId)
    }

    fun poloBasePec(
        dados: DadosIdentificacaoSinanDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<PoloBase?> {
        return env.loadIfKeyNotNull<PoloBaseByIdLoader, Long, PoloBase?>(dados.poloBaseId)
    }

    fun aldeiaPec(
            dados: DadosIdentificacaoSinanDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<Aldeia?> {
        return env.loadIfKeyNotNull<AldeiaByIdLoader, Long, Aldeia?>(dados.aldeiaId)
    }
}
