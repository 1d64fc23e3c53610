/*
 * Mutable holder of two Long ids; Lombok's @Data generates its accessors.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import lombok.Data;

@Data
public class ImpressaoAcompanhamentoVacinacaoInput {

    private Long atendimentoId;
    private Long prontuarioId;

}
