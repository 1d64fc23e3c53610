/*
 * Resolves the prontuario field of a ProntuarioRevisaoProntuario. It reads only the id of the
 * embedded prontuario and hands it to ProntuarioByIdLoader through env.load. The result is a
 * CompletableFuture that supplies the full Prontuario, rather than the object already held on the
 * review entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.resolver

import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.prontuario.loader.ProntuarioByIdLoader
import br.ufsc.bridge.pec.model.revisaoprontuario.ProntuarioRevisaoProntuario
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

@Component
class ProntuarioRevisaoProntuarioResolver : GraphQLResolver<ProntuarioRevisaoProntuario> {
    fun prontuario(prontuarioRevisao: ProntuarioRevisaoProntuario, env: DataFetchingEnvironment): CompletableFuture<Prontuario> =
        env.load(ProntuarioByIdLoader::class, prontuarioRevisao.prontuario.id)
}
