/*
 * Publishes an audit record id on a topic named by the user id, so each user's notifications go to
 * a separate topic.
 */
package br.ufsc.bridge.pec.backend.module.graphql.auditoria.subscription;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class AuditoriaPublisher {

    private final PubSubPublisher pubSubPublisher;

    public void emit(Long id, Long idUsuario) {
        // For idUsuario 7 and id 42 the topic is /auditoria/7 and the payload is 42; a null
        // idUsuario yields the topic /auditoria/null.
        pubSubPublisher.publish("/auditoria/" + idUsuario, id);
    }

}
