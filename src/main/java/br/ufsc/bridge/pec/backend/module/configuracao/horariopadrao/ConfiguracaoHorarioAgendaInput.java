/*
 * Input root of the default schedule configuration, a list of weekday inputs initialised empty
 * rather than null.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.Metafy;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Metafy
@Getter
@Setter
@ToString
public class ConfiguracaoHorarioAgendaInput {

    private List<ConfiguracaoDiaSemanaInput> configuracaoDiasSemana = new ArrayList<>();
}
