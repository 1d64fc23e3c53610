/*
 * The input counterpart of ConfiguracaoAgendaMunicipalDto: it has the same id, but the hours come
 * as ConfiguracaoHorarioAgendaInput. Lombok supplies both constructors and the accessors, and
 * @Metafy marks it for a metamodel.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgendaInput;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The municipality's default schedule as the client sends it; the id is set from the session's access.
 */
@Metafy
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfiguracaoAgendaMunicipalInput {

    private Long id;

    private ConfiguracaoHorarioAgendaInput configuracaoHorarioAgendaInput;
}
