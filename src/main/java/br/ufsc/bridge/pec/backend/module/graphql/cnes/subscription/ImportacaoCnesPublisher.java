/*
 * Publishes a CNES import DTO through the pub/sub publisher on a topic whose path includes the
 * DTO's municipality id, giving each municipality its own topic.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cnes.subscription;

import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;
import br.ufsc.bridge.pec.backend.module.graphql.cnes.model.ImportacaoCnesDto;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class ImportacaoCnesPublisher {

    private final PubSubPublisher pubSubPublisher;

    public void publish(final ImportacaoCnesDto importacaoCnes) {
        // The topic is the prefix plus the municipality id, so id 42 gives "/importar-cnes/42"; a
        // null id would give "/importar-cnes/null".
        pubSubPublisher.publish("/importar-cnes/" + importacaoCnes.getMunicipioId(), importacaoCnes);
    }

}
