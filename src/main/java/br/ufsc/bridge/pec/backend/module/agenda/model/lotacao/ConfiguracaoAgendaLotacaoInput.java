/*
 * Input pairing a unit id with its schedule hours configuration, with Lombok accessors and
 * equality, marked for Metafy.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput;

import lombok.Data;

@Data
@Metafy
public class ConfiguracaoAgendaLotacaoInput {

    private Long lotacaoId;
    private ConfiguracaoHorarioAgendaInput configuracaoHorarioAgenda;
}
