/*
 * Form data for the Hórus connection setting: an enabled flag, an interval and an instant it stays
 * disabled until.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model;

import br.ufsc.bridge.metafy.Metafy;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.Instant;

@Metafy
@Data
@NoArgsConstructor
public class ConfiguracaoHorusFormDto {

    /**
     * Starts at 1, so a new form carries id 1 unless a caller sets it.
     */
    private Long id = 1L;
    private Boolean habilitado;
    private Integer intervalo;
    private Instant desabilitadoAteData;

}
