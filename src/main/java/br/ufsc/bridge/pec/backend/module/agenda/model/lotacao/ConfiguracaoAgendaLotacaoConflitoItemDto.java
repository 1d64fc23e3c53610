/*
 * One conflicting schedule slot: a unit id with weekday and period as ints, and value equality
 * from @Data.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfiguracaoAgendaLotacaoConflitoItemDto {
    private Long idLotacao;
    private int diaSemana;
    private int periodo;
}
