/*
 * Output grouping of one weekday with its list of time configurations; each field has its own
 * getter, while the setter annotation covers the whole class.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@NoArgsConstructor
public class ConfiguracaoSemanaAgendaOnlineDto {
    @Getter
    private DiaSemanaEnum diaSemana;
    @Getter
    private List<ConfiguracaoHorarioAgendaOnlineDto> configuracoes = new ArrayList<>();

    /**
     * Sets only the weekday and keeps the empty list from the initializer, so callers can add
     * entries at once.
     */
    public ConfiguracaoSemanaAgendaOnlineDto(DiaSemanaEnum diaSemana) {
        this.diaSemana = diaSemana;
    }
}
