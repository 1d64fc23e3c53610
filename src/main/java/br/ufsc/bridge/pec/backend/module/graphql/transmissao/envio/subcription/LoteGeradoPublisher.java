/*
 * Spring component that publishes each LoteGeradoMessage it is given to the "/lote-gerado" pub-sub
 * topic, so anything subscribed there hears that a lote was generated.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.subcription;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.LoteGeradoMessage;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LoteGeradoPublisher {

  private final PubSubPublisher pubSubPublisher;

  public void emit(LoteGeradoMessage loteGeradoMessage) {
    pubSubPublisher.publish("/lote-gerado", loteGeradoMessage);
  }

}
