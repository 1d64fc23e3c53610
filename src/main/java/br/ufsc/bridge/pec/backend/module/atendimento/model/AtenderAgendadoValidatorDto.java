/*
 * Lombok's @Data adds accessors, equals, hashCode and toString to these public fields, which carry
 * one scheduled appointment's situation, unit, citizen, date and attendance id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;
import lombok.Data;

import java.util.Date;

@Metafy
@Data
public class AtenderAgendadoValidatorDto {
	public SituacaoAgendamentoEnum situacaoAgendado;
	public Boolean isForaUbs;
	public Long idUbsLotacaoAgendada;
	public Long idCidadao;
	public Date dataAgendamento;
	public Long atendimentoId;
}
