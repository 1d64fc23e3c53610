/*
 * Publishes shared-care change notices on the "/cuidadocompartilhado" pub-sub topic. One entry
 * point looks up the shared cares for a professional attendance id through the injected query and
 * publishes each of them; the other publishes a single record. Each message carries only the ids
 * of the requesting professional and team and of the current executing professional, team and
 * health unit, wrapped in the nested response class.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.publisher;

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado;
import br.ufsc.bridge.pec.backend.app.pubsub.PubSubPublisher;
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadosCompartilhadoByAtendProfIdQuery;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class CuidadoCompartilhadoPublisher {

    private final PubSubPublisher pubSubPublisher;
    private final CuidadosCompartilhadoByAtendProfIdQuery cuidadosByAtendProfQuery;

    public void publishByAtendimentoProfissionalId(Long idAtendProf) {
        // Each record returned by the query yields one publish call; an empty result publishes
        // nothing.
        cuidadosByAtendProfQuery.execute(idAtendProf).forEach(this::publish);
    }

    public void publish(CuidadoCompartilhado cuidadoCompartilhado) {
        // The requesting professional and the executing health unit are dereferenced directly, so
        // they must be set; the team ids and the executing professional id fall back to null when
        // absent.
        pubSubPublisher.publish("/cuidadocompartilhado", new CuidadoCompartilhadoTopicResponse(
                cuidadoCompartilhado.getProfissionalSolicitante().getId(),
                cuidadoCompartilhado.getEquipeSolicitante() != null
                        ? cuidadoCompartilhado.getEquipeSolicitante().getId()
                        : null,
                cuidadoCompartilhado.getProfissionalExecutanteAtual() != null
                        ? cuidadoCompartilhado.getProfissionalExecutanteAtual().getId()
                        : null,
                cuidadoCompartilhado.getEquipeExecutanteAtual() != null
                        ? cuidadoCompartilhado.getEquipeExecutanteAtual().getId()
                        : null,
                cuidadoCompartilhado.getUnidadeSaudeExecutanteAtual().getId()));
    }

    /**
     * Message payload; each id is written to JSON as a string through Jackson's ToStringSerializer
     * rather than as a number.
     */
    @Getter
    @AllArgsConstructor
    public static class CuidadoCompartilhadoTopicResponse {

        @JsonSerialize(using = ToStringSerializer.class)
        private final Long idProfissionalSolicitante;

        @JsonSerialize(using = ToStringSerializer.class)
        private final Long idEquipeSolicitante;

        @JsonSerialize(using = ToStringSerializer.class)
        private final Long idProfissionalExecutante;

        @JsonSerialize(using = ToStringSerializer.class)
        private final Long idEquipeExecutante;

        @JsonSerialize(using = ToStringSerializer.class)
        private final Long idEstabelecimentoExecutante;
    }
}
