/*
 * Groups the duration with both team-relation payloads; @Data generates getters and a constructor
 * for the three final fields.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.ConfiguracoesAtendimentosDomPayload;

import lombok.Data;

@Data
public class ConfiguracoesAtencaoDom {

    private final Integer duracao;
    private final ConfiguracoesAtendimentosDomPayload emapsApoiamEmads;
    private final ConfiguracoesAtendimentosDomPayload emadsAtendemEmads;

}
