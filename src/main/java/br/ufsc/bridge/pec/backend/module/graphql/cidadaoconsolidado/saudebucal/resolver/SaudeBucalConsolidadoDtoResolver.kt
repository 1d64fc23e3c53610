/*
 * Resolves the oral-health section of the consolidated citizen view. Every field takes the DTO's
 * citizen id and queues it on the matching loader through the load helper, returning a
 * CompletableFuture. Because the keys are plain citizen ids, the loader's execute can serve the
 * whole batch of citizens at once. graphql-java-tools binds each method to the schema field of the
 * same name, so a method's name, not its loader, decides which field it serves.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.resolver

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal.model.SaudeBucalConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.DataUltimaEscovacaoSupervisionadaEmAcByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.ExodontiasDentesByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.QuantidadeProcedimentosPreventivosByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.UltimoAtendimentoPrimeiraConsultaProgramadaByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.UltimoAtendimentoTratamentoConcluidoByCidadaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader.UltimoTratamentoRestauradorAtraumaticoByCidadaoIdLoader

import graphql.schema.DataFetchingEnvironment
import graphql.kickstart.tools.GraphQLResolver

import java.time.LocalDate
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * The oral-health section's fields, one per loader of the section, each keyed by the citizen's id.
 */
@Component
class SaudeBucalConsolidadoDtoResolver : GraphQLResolver<SaudeBucalConsolidadoDto> {

    /**
     * The value is the whole last attendance registered as a scheduled first consultation, not
     * just its date.
     */
    fun ultimoAtendimentoPrimeiraConsultaProgramada(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional> =
        load(env, UltimoAtendimentoPrimeiraConsultaProgramadaByCidadaoIdLoader::class, dto.cidadaoId)

    /**
     * The value is the last dental attendance that concluded treatment, typed as the dental
     * attendance entity.
     */
    fun ultimoAtendimentoTratamentoConcluido(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissionalOdonto> =
        load(env, UltimoAtendimentoTratamentoConcluidoByCidadaoIdLoader::class, dto.cidadaoId)

    /**
     * The field's name differs from its loader's name, and its value is a day only, not an
     * attendance.
     */
    fun escovacaoSupervisionadaEmAc(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<LocalDate> =
        load(env, DataUltimaEscovacaoSupervisionadaEmAcByCidadaoIdLoader::class, dto.cidadaoId)

    /**
     * The value is the last atraumatic restorative treatment, typed as the dental attendance
     * entity.
     */
    fun ultimoTratamentoRestauradorAtraumatico(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissionalOdonto> =
        load(env, UltimoTratamentoRestauradorAtraumaticoByCidadaoIdLoader::class, dto.cidadaoId)

    /**
     * Count of preventive procedures, typed Long.
     */
    fun procedimentoPreventivos(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<Long> =
        load(env, QuantidadeProcedimentosPreventivosByCidadaoIdLoader::class, dto.cidadaoId)

    /**
     * Count of tooth extractions performed, typed Long.
     */
    fun exodontiasDentesRealizadas(dto: SaudeBucalConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<Long> =
        load(env, ExodontiasDentesByCidadaoIdLoader::class, dto.cidadaoId)
}
