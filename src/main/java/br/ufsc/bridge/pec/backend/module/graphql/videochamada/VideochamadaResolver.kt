/*
 * Resolves the derived GraphQL fields of a Videochamada. The appointment and the owner are fetched
 * asynchronously through data loaders keyed by ids. The status is computed synchronously from the
 * call's start and end dates plus lookups in VideochamadaService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.acesso.loader.AtorPapelByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.videochamada.loader.AgendadoPrincipalByVideochamadaIdLoader
import br.ufsc.bridge.pec.backend.module.videochamada.model.StatusVideochamadaEnum
import br.ufsc.bridge.pec.backend.module.videochamada.service.VideochamadaService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.videochamada.Videochamada

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class VideochamadaResolver(private val service: VideochamadaService) : GraphQLResolver<Videochamada> {

    /**
     * The loader is keyed by the call's id, so the appointment fetches for many calls in one query
     * can be batched together.
     */
    fun agendamento(videochamada: Videochamada, env: DataFetchingEnvironment): CompletableFuture<Agendado> {
        return env.load(AgendadoPrincipalByVideochamadaIdLoader::class, videochamada.id)
    }

    /**
     * The owner id is looked up by uuid from the service right away, and only then is the actor
     * batch-loaded. The future holds a nullable AtorPapel because the key can be null.
     */
    fun owner(videochamada: Videochamada, env: DataFetchingEnvironment): CompletableFuture<AtorPapel?> {
        return env.loadIfKeyNotNull(
            loaderClass = AtorPapelByIdLoader::class,
            key = service.getOwnerIdByVideochamadaUuid(videochamada.uuid)
        )
    }

    /**
     * The checks run in order. An end date always wins, so a finished call is ENCERRADA. Without a
     * start date the call is either cancelled or still waiting. Otherwise the service's stored
     * status is used, and ATIVA is the default.
     */
    fun status(videochamada: Videochamada): StatusVideochamadaEnum =
        if (videochamada.dataFim != null) {
            StatusVideochamadaEnum.ENCERRADA
        } else if (videochamada.dataInicio == null) {
            service.isCancelada(videochamada.uuid).isTrue { StatusVideochamadaEnum.CANCELADA }
                ?: StatusVideochamadaEnum.AGUARDANDO_INICIO
        } else {
            service.getStatusByUuid(videochamada.uuid) ?: StatusVideochamadaEnum.ATIVA
        }

}
