/*
 * Input grouping of one weekday with its time configurations; it nests inside
 * ConfiguracaoAgendaOnlineLotacaoInput and is mirrored by MConfiguracaoSemanaAgendaOnlineInput.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Metafy
public class ConfiguracaoSemanaAgendaOnlineInput {
    private DiaSemanaEnum diaSemana;

    /**
     * Empty by default instead of null.
     */
    private List<ConfiguracaoHorarioAgendaOnlineInput> configuracoes = new ArrayList<>();
}
