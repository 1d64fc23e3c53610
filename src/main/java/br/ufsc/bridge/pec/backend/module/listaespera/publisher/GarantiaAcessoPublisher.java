/*
 * Sends a message on the pub/sub channel "/garantiaacesso/" followed by the health unit id, with a
 * small payload that carries that same id.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.publisher;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;

import org.springframework.stereotype.Component;

@Component
public class GarantiaAcessoPublisher {
    private final PubSubPublisher pubSubPublisher;

    public void publish(Long idUbs) {
        // Plain string concatenation builds the topic, so a null idUbs gives
        // "/garantiaacesso/null".
        pubSubPublisher.publish("/garantiaacesso/" + idUbs, new GarantiaAcessoTopicResponse(idUbs));
    }

    public GarantiaAcessoPublisher(final PubSubPublisher pubSubPublisher) {
        this.pubSubPublisher = pubSubPublisher;
    }

    /**
     * A non-static inner class, so each payload instance holds a reference to the enclosing
     * publisher.
     */
    public class GarantiaAcessoTopicResponse {
        private final Long idUbs;

        public Long getIdUbs() {
            return idUbs;
        }

        public GarantiaAcessoTopicResponse(final Long idUbs) {
            this.idUbs = idUbs;
        }
    }
}
