/*
 * One period of a weekday, identified by the period enum, with its start and end times held as
 * plain strings.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Metafy
@Getter
@Setter
@ToString
@NoArgsConstructor
public class ConfiguracaoPeriodo {

    private PeriodoEnum periodo;
    private String horarioInicial;
    private String horarioFinal;

    /**
     * Sets only the period, and both times stay null until they are assigned.
     */
    public ConfiguracaoPeriodo(PeriodoEnum periodo) {
        this.periodo = periodo;
    }
}
