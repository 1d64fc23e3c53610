/*
 * Resolves the nested fields of a shared-care fact record for a GraphQL schema, turning the bare
 * dimension references the fact carries into full dimension objects. Each method reads one
 * reference's id off the fact, letting a null reference through via the safe call, and passes that
 * id with a loader class to one of two environment helpers, which return a future of the loaded
 * dimension. The time dimension is the one exception: its id is converted straight to an Instant
 * with no loader. No state is kept between calls, so the fields can be resolved in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.cuidadocompartilhado

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoSexoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva.DimensaoTurnoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.cuidadocompartilhado.DimensaoCondutaCuidadoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.cuidadocompartilhado.DimensaoPrioridadeCuidadoByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCiapByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoCondutaCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.FatoCuidadoCompartilhado

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so the GraphQL tools library can find it. Each public method whose
 * name matches a field of FatoCuidadoCompartilhado in the schema resolves that field, and takes
 * the parent fact as its first argument.
 */
@Component
class FatoCuidadoCompartilhadoResolver : GraphQLResolver<FatoCuidadoCompartilhado> {

    /**
     * Unlike every other reference here, the time dimension is dereferenced without a null-safe
     * call, so it gets no null check. Turning its id into an Instant is left wholly to DateUtils,
     * and the nullable return lets that helper yield no value.
     */
    fun dataEvolucao(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado): Instant? {
        return DateUtils.parseIdDimTempoToInstant(fatoCuidadoCompartilhado.dimensaoTempo.id)
    }

    /**
     * Returning a CompletableFuture lets the GraphQL engine keep the field pending until the
     * loader completes, instead of blocking. The id argument is null whenever the fact has no
     * evolution professional reference.
     */
    fun dimProfissionalEvolucao(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimProfissionalEvolucao?.id
        )
    }

    /**
     * The same CBO loader class also serves the requester and executor roles below, so all three
     * share one lookup keyed by id.
     */
    fun dimCboEvolucao(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimCboEvolucao?.id
        )
    }

    /**
     * Team uses the NaoInformado helper rather than loadIfKeyNotNull, as do the other team fields,
     * CID10, CIAP and the priority reclassification. Changing that helper changes how all of those
     * references are screened before loading.
     */
    fun dimEquipeEvolucao(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimEquipeEvolucao?.id
        )
    }

    /**
     * The evolution health unit goes through loadIfKeyNotNull, not the NaoInformado helper used
     * for the team just above.
     */
    fun dimUnidadeSaudeEvolucao(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimUnidadeSaudeEvolucao?.id
        )
    }

    /**
     * Shift and sex reuse loaders from the collective-activity package, so any change to those
     * loaders also affects this resolver.
     */
    fun dimensaoTurno(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoTurno?> {
        return env.loadIfKeyNotNull(
            DimensaoTurnoByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoTurno?.id
        )
    }

    /**
     * Conduct has its own loader in the shared-care package, keyed by the conduct dimension id.
     */
    fun dimensaoCondutaCuidado(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCondutaCuidado?> {
        return env.loadIfKeyNotNull(
            DimensaoCondutaCuidadoByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoCondutaCuidado?.id
        )
    }

    fun dimensaoSexo(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoSexo?> {
        return env.loadIfKeyNotNull(
            DimensaoSexoByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoSexo?.id
        )
    }

    /**
     * The requester fields mirror the evolution fields one for one; only the reference on the fact
     * that supplies the id differs.
     */
    fun dimProfissionalSolicitante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimProfissionalSolicitante?.id
        )
    }

    fun dimCboSolicitante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimCboSolicitante?.id
        )
    }

    /**
     * The requester team follows the same NaoInformado path as the other team fields.
     */
    fun dimEquipeSolicitante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimEquipeSolicitante?.id
        )
    }

    fun dimUnidadeSaudeSolicitante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimUnidadeSaudeSolicitante?.id
        )
    }

    /**
     * The executor fields repeat the pattern of the requester and evolution groups: team uses the
     * NaoInformado helper and the rest use loadIfKeyNotNull.
     */
    fun dimProfissionalExecutante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimProfissionalExecutante?.id
        )
    }

    fun dimCboExecutante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(
            DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimCboExecutante?.id
        )
    }

    fun dimEquipeExecutante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimEquipeExecutante?.id
        )
    }

    fun dimUnidadeSaudeExecutante(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoCuidadoCompartilhado.dimUnidadeSaudeExecutante?.id
        )
    }

    /**
     * CID10 and CIAP both go through the NaoInformado helper, unlike the conduct and priority
     * dimensions.
     */
    fun dimensaoCid10(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCid10?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCid10ByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoCid10?.id
        )
    }

    fun dimensaoCiap(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoCiap?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoCiapByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoCiap?.id
        )
    }

    /**
     * Priority uses loadIfKeyNotNull, while the reclassified priority below uses the NaoInformado
     * helper. Both resolve through the same loader and return the same type.
     */
    fun dimensaoPrioridadeCuidado(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoPrioridadeCuidado?> {
        return env.loadIfKeyNotNull(
            DimensaoPrioridadeCuidadoByIdLoader::class,
            fatoCuidadoCompartilhado.dimensaoPrioridadeCuidado?.id
        )
    }

    /**
     * Shares the priority loader with dimensaoPrioridadeCuidado, so both fields are looked up in
     * one id space. A null reclassification reference yields a null key through the safe call.
     */
    fun dimReclassificacaoPrioridade(fatoCuidadoCompartilhado: FatoCuidadoCompartilhado, env: DataFetchingEnvironment): CompletableFuture<DimensaoPrioridadeCuidado?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoPrioridadeCuidadoByIdLoader::class,
            fatoCuidadoCompartilhado.dimReclassificacaoPrioridade?.id
        )
    }

}
