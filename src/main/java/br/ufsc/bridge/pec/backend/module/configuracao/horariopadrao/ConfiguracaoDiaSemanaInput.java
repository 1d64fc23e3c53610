/*
 * Input counterpart of the weekday configuration: a weekday plus its list of period inputs, with
 * the list starting empty.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Metafy
@Data
public class ConfiguracaoDiaSemanaInput {

    private DiaSemanaEnum diaSemana;
    private List<ConfiguracaoPeriodoInput> periodos = new ArrayList<>();
}
