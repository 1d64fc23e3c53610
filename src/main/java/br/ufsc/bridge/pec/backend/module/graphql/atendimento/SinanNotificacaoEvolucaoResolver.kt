/*
 * Resolves the notificacao field of a SinanNotificacaoEvolucao. It returns the SinanNotificacaoDto
 * that SinanNotificacaoByIdLoader produces for the linked notification's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.SinanNotificacaoEvolucao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.SinanNotificacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.SinanNotificacaoByIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class SinanNotificacaoEvolucaoResolver : GraphQLResolver<SinanNotificacaoEvolucao> {
    fun notificacao(sinanNotificacaoEvolucao: SinanNotificacaoEvolucao, env: DataFetchingEnvironment): CompletableFuture<SinanNotificacaoDto> {
        // Only the id of the parent's notificacao reference is passed on, and the loader supplies
        // the DTO form that this field returns.
        return env.load(SinanNotificacaoByIdLoader::class, sinanNotificacaoEvolucao.notificacao.id)
    }
}
