/*
 * Serves GraphQL queries for notification topics: one fetches a single topic by id, and the other
 * lists the topics an access is subscribed to, filtered by topic type. The list query checks its
 * input against the authenticated principal before any service call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.notificacao

import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.graphql.notificacao.model.InscricoesTopicosNotificacaoQueryInput
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService
import br.ufsc.bridge.pec.backend.module.notificacao.validator.InscricoesTopicosNotificacaoQueryInputValidator

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class NotificacaoQueryResolver(
    private val service: NotificacaoService,
    private val inscricoesTopicosNotificacaoQueryInputValidator: InscricoesTopicosNotificacaoQueryInputValidator
) : GraphQLQueryResolver {

    /**
     * A null from the service becomes a null field in the response.
     */
    fun topicoNotificacao(id: Long): TopicoNotificacao? = service.getTopic(id)

    fun inscricoesTopicosNotificacao(
        input: InscricoesTopicosNotificacaoQueryInput,
        env: DataFetchingEnvironment
    ): List<TopicoNotificacao> {
        val principal = env.auth().principal
        // throwIfInvalid stops the query with an exception when validation fails, so
        // getSubscribedTopics runs only for accepted input; a null principal throws at !! even
        // earlier.
        inscricoesTopicosNotificacaoQueryInputValidator.validate(input, principal!!).throwIfInvalid()
        return service.getSubscribedTopics(input.acessoId, input.tiposTopicos)
    }
}
