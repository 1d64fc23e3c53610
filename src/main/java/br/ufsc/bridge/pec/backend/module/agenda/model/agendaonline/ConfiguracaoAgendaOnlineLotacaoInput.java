/*
 * Input for saving a unit's online scheduling configuration: the unit id plus a list of
 * per-weekday settings, marked for Metafy.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.Metafy;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Metafy
public class ConfiguracaoAgendaOnlineLotacaoInput {
    private Long lotacaoId;
    /**
     * Defaults to an empty list, so a new instance has no null list.
     */
    private List<ConfiguracaoSemanaAgendaOnlineInput> configuracoesSemana = new ArrayList<>();
}
