/*
 * Resolves the exam fields of a citizen's diabetes summary. Each field forwards the parent's
 * cidadaoId to its own citizen-keyed loader through loadIfKeyNotNull. The parent is declared
 * nullable, so the key may be null, and the helper is left to decide the result in that case.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExameBasicoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExamesDiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader.UltimaDataAvaliacaoPesByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader.UltimaMedicaoHemoglobinaGlicadaByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader.UltimaSolicitacaoHemoglobinaGlicadaByCidadaoIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class ExamesDiabetesConsolidadoDtoResolver : GraphQLResolver<ExamesDiabetesConsolidadoDto> {

    /**
     * The safe call yields a null key when the parent DTO is null. Both type arguments are written
     * out, whereas the other two methods let the value type be inferred from the declared return
     * type.
     */
    fun dataAvaliacaoPes(
        examesDiabeteConsolidado: ExamesDiabetesConsolidadoDto?,
        env: DataFetchingEnvironment,
    ): CompletableFuture<LocalDate?> =
        env.loadIfKeyNotNull<
            UltimaDataAvaliacaoPesByCidadaoIdLoader,
            LocalDate
        >(
            examesDiabeteConsolidado?.cidadaoId,
        )

    /**
     * Returns the latest glycated hemoglobin result as an ExameBasicoConsolidadoDto rather than a
     * bare date. The loader's value type is inferred from that return type.
     */
    fun hemoglobinaGlicada(
        examesDiabetesConsolidadoDto: ExamesDiabetesConsolidadoDto?,
        env: DataFetchingEnvironment,
    ): CompletableFuture<ExameBasicoConsolidadoDto?> =
        env.loadIfKeyNotNull<UltimaMedicaoHemoglobinaGlicadaByCidadaoIdLoader, _>(
            examesDiabetesConsolidadoDto?.cidadaoId,
        )

    /**
     * Separate from hemoglobinaGlicada: this loads the date of the latest request for the exam,
     * not its measured result.
     */
    fun dataUltimaSolicitacaoHemoglobinaGlicada(
        examesDiabetesConsolidadoDto: ExamesDiabetesConsolidadoDto?,
        env: DataFetchingEnvironment,
    ): CompletableFuture<LocalDate?> =
        env.loadIfKeyNotNull<UltimaSolicitacaoHemoglobinaGlicadaByCidadaoIdLoader, _>(
            examesDiabetesConsolidadoDto?.cidadaoId,
        )
}
