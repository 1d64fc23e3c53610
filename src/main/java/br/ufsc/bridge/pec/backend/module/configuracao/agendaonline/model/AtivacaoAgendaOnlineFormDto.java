/*
 * Form data for activation: the key and the counter-key used to build the login.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Metafy
@Data
public class AtivacaoAgendaOnlineFormDto {

    private String chave;

    private String contraChave;
}
