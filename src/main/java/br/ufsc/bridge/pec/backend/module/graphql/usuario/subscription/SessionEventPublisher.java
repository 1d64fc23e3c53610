/*
 * Publishes session events synchronously over pub/sub, with one topic per session id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.subscription;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class SessionEventPublisher {

  private final PubSubPublisher pubSubPublisher;

  public enum SessionEventType {
    LOGGED_IN_ANOTHER_SESSION,
  }

  /**
   * The topic is "/sessao/" followed by the session id, e.g. "/sessao/abc" for id abc.
   */
  public void emitSync(final String sessionId, final SessionEventType type) {
    pubSubPublisher.publishSync("/sessao/" + sessionId, type, 400L);
  }
}
