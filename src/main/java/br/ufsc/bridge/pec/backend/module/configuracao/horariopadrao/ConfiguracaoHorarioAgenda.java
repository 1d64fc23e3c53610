/*
 * Root of the default schedule configuration: a list of weekday entries, initialised empty so
 * getters never return null.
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
public class ConfiguracaoHorarioAgenda {

    private List<ConfiguracaoDiaSemana> configuracaoDiasSemana = new ArrayList<>();
}
