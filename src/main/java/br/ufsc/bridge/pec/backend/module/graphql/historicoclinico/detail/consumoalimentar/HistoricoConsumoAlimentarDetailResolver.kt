/*
 * Resolves the nested GraphQL fields of a HistoricoConsumoAlimentarDetailDto by passing one of the
 * DTO's ids to a data loader through an extension on DataFetchingEnvironment and returning the
 * future that comes back. Both question-and-answer lists are keyed by the DTO's own id. The
 * professional, health unit, CBO, team and care-location fields are each keyed by their matching
 * dimension id. No state is kept between calls, so the fields can be resolved in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.consumoalimentar

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfDimIsValidForNaoInformado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.consumoalimentar.DimensaoLocalAtendimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.consumoalimentar.PerguntasRespostasOntemQuestionarioByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.consumoalimentar.PerguntasRespostasQuestionarioByIdLoader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoConsumoAlimentarDetailDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.PerguntasRespostasHistoricoConsumoAlimentar
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoCboByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.backend.module.report.loader.DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.DimensaoLocalAtendimento
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * As a Spring component, its methods are bound by name to fields of the
 * HistoricoConsumoAlimentarDetailDto GraphQL type; each method takes the parent DTO first and the
 * environment last.
 */
@Component
class HistoricoConsumoAlimentarDetailResolver : GraphQLResolver<HistoricoConsumoAlimentarDetailDto> {

    /**
     * Uses plain load with the DTO id passed straight through as the key; the list elements are
     * typed nullable, so consumers must allow null entries.
     */
    fun perguntasRespostas(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<PerguntasRespostasHistoricoConsumoAlimentar?>> =
        env.load(PerguntasRespostasQuestionarioByIdLoader::class, consumoAlimentarDto.id)

    /**
     * Same key as perguntasRespostas but a separate loader, so the two lists are fetched
     * independently and can differ for one questionnaire.
     */
    fun perguntasRespostasOntem(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<PerguntasRespostasHistoricoConsumoAlimentar?>> =
        env.load(PerguntasRespostasOntemQuestionarioByIdLoader::class, consumoAlimentarDto.id)

    /**
     * The professional, unit and CBO fields reuse the report module's loaders, which are keyed by
     * a DimensaoAgrupadorFiltro id.
     */
    fun dimensaoProfissional(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoProfissional?> =
        env.loadIfKeyNotNull(
            DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader::class,
            consumoAlimentarDto.dimensaoProfissionalId
        )

    fun dimensaoUnidadeSaude(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoUnidadeSaude?> =
        env.loadIfKeyNotNull(
            DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader::class,
            consumoAlimentarDto.dimensaoUnidadeSaudeId
        )

    fun dimensaoCbo(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoCbo?> =
        env.loadIfKeyNotNull(DimensaoCboByDimensaoAgrupadorFiltroIdLoader::class,
            consumoAlimentarDto.dimensaoCboId)

    /**
     * Unlike its siblings, the team field goes through loadIfDimIsValidForNaoInformado instead of
     * loadIfKeyNotNull, so any change to how a team id is screened belongs in that helper.
     */
    fun dimensaoEquipe(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoEquipe?> =
        env.loadIfDimIsValidForNaoInformado(
            DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader::class,
            consumoAlimentarDto.dimensaoEquipeId
        )

    /**
     * The care-location loader comes from the consumoalimentar loader package rather than the
     * report module, and is keyed by the plain dimension id.
     */
    fun dimensaoLocalAtendimento(
        consumoAlimentarDto: HistoricoConsumoAlimentarDetailDto,
        env: DataFetchingEnvironment
    ): CompletableFuture<DimensaoLocalAtendimento?> =
        env.loadIfKeyNotNull(
            DimensaoLocalAtendimentoByIdLoader::class, consumoAlimentarDto.dimensaoLocalAtendimentoId
        )
}
