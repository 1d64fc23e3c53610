/*
 * A Lombok holder with empty and all-arguments constructors, the latter taking id and then the
 * weekday hours. @Metafy marks it for a metamodel whose field names follow these.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The municipality's default schedule: its id (the municipality's) and the hours of each weekday.
 */
@Metafy
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfiguracaoAgendaMunicipalDto {

    private Long id;

    private ConfiguracaoHorarioAgenda configuracaoHorarioAgenda;
}
