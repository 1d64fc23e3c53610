/*
 * Resolves the hypertension fields of the consolidated citizen view. Each field hands the whole
 * DTO, as the key, to its batch loader through the load helper, together with the environment and
 * the loader class, and returns a CompletableFuture of the value. Because the DTO itself is the
 * key, not its citizen id, the loaders map results back through the DTO. graphql-java-tools binds
 * each method to the schema field of the same name, so renaming a method unbinds the field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model.HipertensaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader.DataUltimaConsultaHipertensaoByHipertensaoConsolidadoDtoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader.QuantidadeConsultaHipertensaoByHipertensaoConsolidadoDtoLoader
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader.QuantidadeMedicoesPressaoArterialByHipertensaoConsolidadoDtoLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.LocalDate
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * The hypertension section's fields, each through its loader keyed by the dto (as the diabetes section's).
 */
@Component
class HipertensaoConsolidadoDtoResolver : GraphQLResolver<HipertensaoConsolidadoDto> {

    /**
     * Day of the last hypertension consultation of this DTO's citizen.
     */
    fun dataUltimaConsulta(hipertensaoConsolidado: HipertensaoConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<LocalDate> =
        load(env, DataUltimaConsultaHipertensaoByHipertensaoConsolidadoDtoLoader::class, hipertensaoConsolidado)

    /**
     * Number of hypertension consultations, typed Int.
     */
    fun qtdConsultas(hipertensaoConsolidado: HipertensaoConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<Int> =
        load(env, QuantidadeConsultaHipertensaoByHipertensaoConsolidadoDtoLoader::class, hipertensaoConsolidado)

    /**
     * Number of blood pressure measurements, typed Long, unlike the consultation count.
     */
    fun qtdMedicoesPressaoArterial(hipertensaoConsolidado: HipertensaoConsolidadoDto, env: DataFetchingEnvironment): CompletableFuture<Long> =
        load(env, QuantidadeMedicoesPressaoArterialByHipertensaoConsolidadoDtoLoader::class, hipertensaoConsolidado)
}
