/*
 * Each field method reads a key off the fact (an associated dimension's id, the fact's own id, or
 * the ficha's uuid) and hands it to a DataLoader through the environment helpers, returning a
 * future rather than the value. DataLoaders can gather the keys asked for by all the facts in one
 * GraphQL request into a batch, so each loader here serves every fact in the response. Nullable
 * associations are read with the ?. operator, so a missing dimension turns into a null key instead
 * of an exception, and the choice of helper decides how that key is handled.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoCboByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.DimensaoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.FatoAtendOdontoEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoodontologico.FatoAtendOdontoProcedByAtendIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoProced
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendimentoOdonto
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

/**
 * Resolves the dimension and child-list fields of a dental attendance fact of the DW: the procedures by
 * the fact's id, the encaminhamentos by the ficha's uuid.
 */
@Component
class FatoAtendimentoOdontoResolver : GraphQLResolver<FatoAtendimentoOdonto> {

    /**
     * Reads only the id of the associated dimension; a missing association gives a null key, and
     * the DimensaoProfissional? result type lets the field resolve to null.
     */
    fun dimensaoProfissional1(
        fatoAtendimentoOdonto: FatoAtendimentoOdonto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfKeyNotNull(DimensaoProfissionalByIdLoader::class, fatoAtendimentoOdonto.dimensaoProfissional1?.id)
    }

    /**
     * Uses loadIfDimIsValidForNaoInformado, not loadIfKeyNotNull as dimensaoProfissional1 does,
     * with the same loader; the helper chosen applies to this field alone.
     */
    fun dimensaoProfissional2(
        fatoAtendimentoOdonto: FatoAtendimentoOdonto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> {
        return env.loadIfDimIsValidForNaoInformado(DimensaoProfissionalByIdLoader::class, fatoAtendimentoOdonto.dimensaoProfissional2?.id)
    }

    /**
     * CBO of the first professional, by the same null-key path as dimensaoProfissional1.
     */
    fun dimensaoCbo1(fatoAtendimentoOdonto: FatoAtendimentoOdonto, env: DataFetchingEnvironment): CompletableFuture<DimensaoCbo?> {
        return env.loadIfKeyNotNull(DimensaoCboByIdLoader::class, fatoAtendimentoOdonto.dimensaoCbo1?.id)
    }

    /**
     * The health unit comes from a loader in the report module's loader package, keyed by the
     * dimension's id.
     */
    fun dimensaoUnidadeSaude1(
        fatoAtendimentoOdonto: FatoAtendimentoOdonto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoUnidadeSaude?> {
        return env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoOdonto.dimensaoUnidadeSaude1?.id
        )
    }

    /**
     * The team goes through the same helper as dimensaoProfissional2, with a report module loader
     * keyed by the dimension's id.
     */
    fun dimensaoEquipe1(fatoAtendimentoOdonto: FatoAtendimentoOdonto, env: DataFetchingEnvironment): CompletableFuture<DimensaoEquipe?> {
        return env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            fatoAtendimentoOdonto.dimensaoEquipe1?.id
        )
    }

    /**
     * Uses plain load with no null-key check, so the fact's own id is the key.
     */
    fun procedimentos(
        fatoAtendimentoOdonto: FatoAtendimentoOdonto,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendOdontoProced>> {
        // Keyed by the fact's own id; an attendance without procedures gets no entry from the loader.
        return env.load(FatoAtendOdontoProcedByAtendIdLoader::class, fatoAtendimentoOdonto.id)
    }

    /**
     * Keyed by nuUuidFicha rather than the fact's id, so encaminhamentos are tied to the ficha; a
     * fact without a uuid sends a null key to loadIfKeyNotNull, and the result type admits a null
     * list.
     */
    fun encaminhamentos(
        fatoAtendimentoOdonto: FatoAtendimentoOdonto,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<FatoAtendOdontoEncaminhamentos>?> {
        return env.loadIfKeyNotNull(FatoAtendOdontoEncaminhamentosByUuidFichaLoader::class, fatoAtendimentoOdonto.nuUuidFicha)
    }
}
