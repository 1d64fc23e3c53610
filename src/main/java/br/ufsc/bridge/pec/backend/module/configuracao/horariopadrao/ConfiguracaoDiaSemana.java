/*
 * Holds one weekday together with its list of periods, as part of the schedule configuration read
 * back to callers.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Metafy
@Data
@NoArgsConstructor
public class ConfiguracaoDiaSemana {

    private DiaSemanaEnum diaSemana;
    private List<ConfiguracaoPeriodo> periodos = new ArrayList<>();

    /**
     * Sets only the weekday, and periodos stays an empty mutable list ready to be filled.
     */
    public ConfiguracaoDiaSemana(DiaSemanaEnum diaSemana) {
        this.diaSemana = diaSemana;
    }
}
