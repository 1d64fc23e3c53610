/*
 * Holds three strings, nomeInstalacao, linkInstalacao and senhaInstalacao. The explicit getters
 * return each field as is, so Lombok's @Data supplies only the setters, equals, hashCode and
 * toString.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaobase.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class InfoCadastroEnvioInput {
    private String nomeInstalacao;
    private String linkInstalacao;
    private String senhaInstalacao;

    public String getNomeInstalacao() {
        return nomeInstalacao;
    }

    public String getLinkInstalacao() {
        return linkInstalacao;
    }

    public String getSenhaInstalacao() {
        return senhaInstalacao;
    }
}
