/*
 * Input counterpart of the time and active-flag pair, marked for Metafy so
 * MConfiguracaoHorarioAgendaOnlineInput can name its fields.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Metafy
public class ConfiguracaoHorarioAgendaOnlineInput {
    private String horario;
    private Boolean ativo;
}
