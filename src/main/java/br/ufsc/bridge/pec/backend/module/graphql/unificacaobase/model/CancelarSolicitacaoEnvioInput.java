/*
 * Input holding one solicitacaoId, described field by field by MCancelarSolicitacaoEnvioInput.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class CancelarSolicitacaoEnvioInput {
    private Long solicitacaoId;
}
