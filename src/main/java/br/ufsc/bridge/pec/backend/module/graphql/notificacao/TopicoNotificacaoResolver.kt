/*
 * Resolves the TopicoNotificacao fields that are derived rather than read directly. The topic
 * type's id is mapped to the enum, and the read and seen flags go through batch loaders keyed by
 * topic id. Because of this, many topics in one response share one loader batch per flag instead
 * of one service call each.
 */
package br.ufsc.bridge.pec.backend.module.graphql.notificacao

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.notificacao.loader.StatusNotificarLidoLoader
import br.ufsc.bridge.pec.backend.module.graphql.notificacao.loader.StatusNotificarVistoLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class TopicoNotificacaoResolver : GraphQLResolver<TopicoNotificacao> {

    fun tipoTopico(topicoNotificacao: TopicoNotificacao): TipoTopicoNotificacaoDbEnum =
        TipoTopicoNotificacaoDbEnum.getById(topicoNotificacao.tipoTopico.id)

    /**
     * Returns a future that completes when StatusNotificarLidoLoader runs its batch over the
     * collected topic ids.
     */
    fun statusNotificarLido(topicoNotificacao: TopicoNotificacao, env: DataFetchingEnvironment): CompletableFuture<Boolean> =
        env.load(StatusNotificarLidoLoader::class, topicoNotificacao.id, env)

    fun statusNotificarVisto(topicoNotificacao: TopicoNotificacao, env: DataFetchingEnvironment): CompletableFuture<Boolean> =
        env.load(StatusNotificarVistoLoader::class, topicoNotificacao.id, env)
}
