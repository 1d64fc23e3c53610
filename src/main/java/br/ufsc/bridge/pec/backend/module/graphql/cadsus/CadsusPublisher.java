/*
 * Delivers CADSUS results in two steps: each result is stored in CidadaoCadsusPolling under its
 * uuid, and only that uuid is published on a topic for the requesting user. Subscribers receive
 * the key and then fetch the full DTO through the polling queries in CadsusQueryResolver. The four
 * publish methods differ only in topic prefix and result type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cadsus;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;
import br.ufsc.bridge.pec.backend.module.cadsus.model.BuscaCidadaosCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.subscriptions.CidadaoCadsusPolling;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Component
@AllArgsConstructor
public class CadsusPublisher {

    private final PubSubPublisher pubSubPublisher;
    private final CidadaoCadsusPolling polling;

    public void publisherBuscaLista(BuscaCidadaosCadsusResultDto result) {
        // Storing before publishing means a client that polls as soon as it sees the uuid already
        // finds the result; the reverse order could let that lookup return null.
        polling.put(result.getUuid(), result);
        pubSubPublisher.publish("/cadsus-lista/" + result.getUsuario(), new CadsusTopicResponse(result.getUuid()));
    }

    /**
     * The sync, forced-update and updated-citizen methods below share this store-then-publish
     * pattern with different topic prefixes.
     */
    public void publishSincronizacaoCadsusCompleta(SincronizacaoCadsusResultDto result) {
        polling.put(result.getUuid(), result);
        pubSubPublisher.publish("/cadsus-sincronizacao-completa/" + result.getUsuario(), new CadsusTopicResponse(result.getUuid()));
    }

    public void publishAtualizacaoCidadaoForcada(SincronizacaoCadsusResultDto result) {
        polling.put(result.getUuid(), result);
        pubSubPublisher.publish("/cadsus-atualizacao-forcada/" + result.getUsuario(), new CadsusTopicResponse(result.getUuid()));
    }

    public void publishCidadaoAtualizado(SincronizacaoCadsusResultDto result) {
        polling.put(result.getUuid(), result);
        pubSubPublisher.publish("/cadsus-cidadao-atualizado/" + result.getUsuario(), new CadsusTopicResponse(result.getUuid()));
    }

    @Getter
    @AllArgsConstructor
    public static class CadsusTopicResponse {

        private final String uuid;

    }

}
