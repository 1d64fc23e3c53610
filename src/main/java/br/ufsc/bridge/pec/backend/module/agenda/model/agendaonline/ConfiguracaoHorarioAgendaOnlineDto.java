/*
 * Output pair of one time string and its active flag.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConfiguracaoHorarioAgendaOnlineDto {
    private String horario;
    private Boolean ativo;
}
