/*
 * Resolves the procedimento field of a ProcedimentoRealizadoDto in GraphQL. It does not read the
 * procedure directly; it passes procedimentoId to ProcedimentoDtoByIdLoader through env.load.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader.ProcedimentoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoRealizadoDto
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.util.concurrent.CompletableFuture

@Component
class ProcedimentoRealizadoResolver : GraphQLResolver<ProcedimentoRealizadoDto> {

    /**
     * The field value comes back as a future holding whatever ProcedimentoDto the loader yields
     * for procedimentoId.
     */
    fun procedimento(
        procedimentoRealizado: ProcedimentoRealizadoDto,
        env: DataFetchingEnvironment,
    ): CompletableFuture<ProcedimentoDto> = env.load(ProcedimentoDtoByIdLoader::class, procedimentoRealizado.procedimentoId)

}
