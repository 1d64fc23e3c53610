/*
 * Carries a unit's online scheduling configuration out to callers: a set of time strings, a list
 * of per-weekday configurations, and a reservation release period that only has a getter.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.pec.model.agenda.agendaonline.ConfiguracaoAgendaOnlineDetalhe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.Getter;
import lombok.Setter;

public class ConfiguracaoAgendaOnlineLotacaoDto {
    @Getter
    @Setter
    private Set<String> horariosConsolidados = new TreeSet<>();
    @Getter
    @Setter
    private List<ConfiguracaoSemanaAgendaOnlineDto> configuracoesSemana = new ArrayList<>();
    /**
     * Starts as the shared default from ConfiguracaoAgendaOnlineDetalhe, and no setter is
     * generated for it.
     */
    @Getter
    private Long diasLiberacaoReserva = ConfiguracaoAgendaOnlineDetalhe.DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE;
}
