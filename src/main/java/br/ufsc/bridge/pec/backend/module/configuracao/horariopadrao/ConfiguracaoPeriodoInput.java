/*
 * Input form of a period: the period enum plus start and end times as strings. Besides setters, it
 * can be built empty or with all three values at once.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.PeriodoEnum;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Metafy
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ConfiguracaoPeriodoInput {

    private PeriodoEnum periodo;
    private String horarioInicial;
    private String horarioFinal;
}
