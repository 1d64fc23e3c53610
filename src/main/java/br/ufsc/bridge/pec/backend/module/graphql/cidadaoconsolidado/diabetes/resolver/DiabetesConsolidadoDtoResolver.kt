/*
 * Resolves the nested fields of a diabetes summary for one citizen in the GraphQL schema. The
 * exams field returns immediately with only the citizen id, and its own resolver fills in the exam
 * values later. Home visits, last consultation date and consultation count are each handed to a
 * separate loader through the fetching environment. The visit loader receives a key built from the
 * citizen id and a visit reason. The other two loaders receive the whole DTO as their key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.resolver

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.DiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.diabetes.model.ExamesDiabetesConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.VisitaDomiciliarConsolidado
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader.DataUltimaConsultaDiabetesByDiabetesConsolidadoDtoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.diabetes.loader.QuantidadeConsultaDiabetesByDiabetesConsolidadoDtoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.VisitaDomiciliarConsolidadoKey
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar.loader.VisitasDomiciliaresConsolidadoByVisitaDomiciliarConsolidadoKeyLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class DiabetesConsolidadoDtoResolver : GraphQLResolver<DiabetesConsolidadoDto> {

    /**
     * Completes at once, without a loader. The returned DTO carries only cidadaoId, which
     * ExamesDiabetesConsolidadoDtoResolver later uses to load each exam field.
     */
    fun exames(
        diabeteConsolidado: DiabetesConsolidadoDto,
    ): CompletableFuture<ExamesDiabetesConsolidadoDto> =
        CompletableFuture.completedFuture(ExamesDiabetesConsolidadoDto(diabeteConsolidado.cidadaoId))

    fun visitaDomiciliar(
        diabetesConsolidado: DiabetesConsolidadoDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<VisitaDomiciliarConsolidado> {
        // The visit reason is part of the key together with the citizen id. This scopes the lookup
        // to DIABETES visits rather than to every visit of the citizen.
        val key = VisitaDomiciliarConsolidadoKey(diabetesConsolidado.cidadaoId, MotivoVisitaDbEnum.DIABETES)
        return env.load<VisitasDomiciliaresConsolidadoByVisitaDomiciliarConsolidadoKeyLoader, _, _>(key)
    }

    /**
     * The whole DiabetesConsolidadoDto is the key here, not just its cidadaoId. So the loader
     * named in the type argument must be keyed by that DTO type.
     */
    fun dataUltimaConsulta(
        diabetesConsolidado: DiabetesConsolidadoDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<LocalDate> =
        env.load<DataUltimaConsultaDiabetesByDiabetesConsolidadoDtoLoader, _, _>(diabetesConsolidado)

    /**
     * Uses the same DTO key as dataUltimaConsulta but a different loader. That loader returns an
     * Int count per DTO.
     */
    fun qtdConsultas(
        diabetesConsolidado: DiabetesConsolidadoDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Int> =
        env.load<QuantidadeConsultaDiabetesByDiabetesConsolidadoDtoLoader, _, _>(diabetesConsolidado)
}
