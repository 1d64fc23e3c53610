/*
 * Resolves the fields of an AtendimentoProcedimento GraphQL object that point to other records.
 * Each method takes the parent object first, as kickstart tools expects for a GraphQLResolver. It
 * turns a stored reference id into a future through a loader obtained from the
 * DataFetchingEnvironment, so the field is resolved asynchronously.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.AtendimentoProcedimento
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader.ProcedimentoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.model.cid10.Cid10
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class AtendimentoProcedimentoResolver : GraphQLResolver<AtendimentoProcedimento> {

    fun procedimento(
        atendimentoProcedimento: AtendimentoProcedimento,
        env: DataFetchingEnvironment
    ): CompletableFuture<ProcedimentoDto> {
        // The procedimento reference is read with no safe call, so its id is passed straight to
        // load.
        return env.load<ProcedimentoDtoByIdLoader,_,_>(atendimentoProcedimento.procedimento.id)
    }

    fun cid10Principal(
        atendimentoProcedimento: AtendimentoProcedimento,
        env: DataFetchingEnvironment
    ): CompletableFuture<Cid10?> {
        // The key is null whenever cid10Principal is unset, which is why the nullable-key loader
        // call is used and the future's value type is Cid10?.
        return env.loadIfKeyNotNull<Cid10ByIdLoader,_,_>(atendimentoProcedimento.cid10Principal?.id)
    }
}
