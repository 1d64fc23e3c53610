/*
 * Resolves the nested fields of a PreNatalPuerperioConsolidadoDto for the GraphQL schema. Each
 * field hands load the request's DataFetchingEnvironment, a loader class and the parent dto itself
 * as the key. Every method returns a CompletableFuture, so graphql-java can leave the fields
 * pending and fill them in once the loaders produce values. One source of the parent dto is
 * CidadaoConsolidadoDtoResolver.preNatalPuerperio.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.AtendimentosPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.ExamesRealizadosPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.MedicoesPreNatalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.PreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model.VisitasDomiciliaresPreNatalPuerperioConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.AtendimentosPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.MedicoesPreNatalConsolidadoByPreNatalConsolidadoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.PreNatalPuerperioExamesByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.VacinasAplicadasPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.prenatalpuerperio.loader.VisitasDomiciliaresPreNatalPuerperioConsolidadoByCidadaoIdLoader
import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean. Kickstart tools match each public method by name to a field of the
 * schema type mapped to PreNatalPuerperioConsolidadoDto, passing the parent object first and the
 * environment last.
 */
@Component
class PreNatalPuerperioConsolidadoDtoResolver :
        GraphQLResolver<PreNatalPuerperioConsolidadoDto> {
    /**
     * The key passed is the whole dto, not an id, so anything that changes what identifies a
     * record has to be mirrored in the loader class named here.
     */
    fun medicoesPreNatal(
            preNatalPuerperioConsolidadoDto: PreNatalPuerperioConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<MedicoesPreNatalConsolidadoDto> =
            load(
                    env,
                    MedicoesPreNatalConsolidadoByPreNatalConsolidadoLoader::class,
                    preNatalPuerperioConsolidadoDto
            )

    fun atendimentosPreNatalPuerperio(
            preNatalPuerperioConsolidadoDto: PreNatalPuerperioConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentosPreNatalPuerperioConsolidadoDto> {
        // Same order of arguments as medicoesPreNatal: the environment, then the loader class,
        // then the parent dto as the key.
        return load(
                env,
                AtendimentosPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader::class,
                preNatalPuerperioConsolidadoDto
        )
    }

    fun examesRealizadosPreNatal(
            preNatalPuerperioConsolidadoDto: PreNatalPuerperioConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<ExamesRealizadosPreNatalConsolidadoDto> {
        // The loader's name ends in ByCidadaoIdLoader, yet the key passed below is the dto, as in
        // every other field here.
        val loader =
                PreNatalPuerperioExamesByCidadaoIdLoader::class
        return load(env, loader, preNatalPuerperioConsolidadoDto)
    }

    /**
     * Follows the same pattern as the other fields, with the parent dto as the key rather than a
     * citizen id.
     */
    fun visitasDomiciliares(
            preNatalPuerperioConsolidadoDto: PreNatalPuerperioConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<VisitasDomiciliaresPreNatalPuerperioConsolidadoDto> =
            load(
                    env,
                    VisitasDomiciliaresPreNatalPuerperioConsolidadoByCidadaoIdLoader::class,
                    preNatalPuerperioConsolidadoDto
            )

    /**
     * Unlike the other fields, this one yields a plain list of FatoVacinacaoVacina rather than a
     * consolidated dto, so its schema field is a list type.
     */
    fun vacinasAplicadas(
            preNatalPuerperioConsolidadoDto: PreNatalPuerperioConsolidadoDto,
            env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoVacinacaoVacina>> =
            load(
                    env,
                    VacinasAplicadasPreNatalPuerperioByPreNatalPuerperioConsolidadoLoader::class,
                    preNatalPuerperioConsolidadoDto
            )
}
