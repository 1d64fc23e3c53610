/*
 * Serves three GraphQL queries for STT: whether the service is available, the exams of a citizen,
 * and the URL of one exam by protocol. Both exam queries first pass the request's auth to the
 * visualize access check and call SttExameService only after that check returns.
 */
package br.ufsc.bridge.pec.backend.module.graphql.stt

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.atendimento.exame.security.ExameAccessChecker
import br.ufsc.bridge.pec.backend.module.stt.model.SttExamesPayload
import br.ufsc.bridge.pec.backend.module.stt.service.SttExameService
import br.ufsc.bridge.pec.backend.module.stt.service.SttService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class SttQueryResolver(
    private val sttService: SttService,
    private val sttExameService: SttExameService,
    private val exameAccessChecker: ExameAccessChecker
) : GraphQLQueryResolver {

    /**
     * Unlike the two exam queries, this query makes no access check.
     */
    fun sttDisponivel(): Boolean = sttService.isDisponivel()

    /**
     * The citizen id goes to the service unchanged, with no validation here.
     */
    fun sttExames(cidadaoId: Long, env: DataFetchingEnvironment): SttExamesPayload {
        exameAccessChecker.checkAccessVisualizar(env.auth())
        return sttExameService.getExamesCidadao(cidadaoId)
    }

    fun sttExameUrl(protocolo: String, env: DataFetchingEnvironment): String {
        exameAccessChecker.checkAccessVisualizar(env.auth())
        return sttExameService.buscarUrlExame(protocolo)
    }
}
