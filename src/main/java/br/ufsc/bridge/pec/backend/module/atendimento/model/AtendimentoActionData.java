/*
 * Holds identifiers, statuses and flags for one attendance, read and written through Lombok
 * getters and setters. Its field names and types match the MetaFields declared in
 * MAtendimentoActionData.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model;

import br.ufsc.bridge.metafy.Metafy;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;

@Metafy
@Getter
@Setter
public class AtendimentoActionData {
	private Long idAtendimento;
	private Long idAgendado;
	private Long idResponsavelAtendimento;
	private Long idStatusAtendimento;
	private Long idStatusRevisaoAtendimento;
	private Long idStatusAtendProf;
	private Long idLotacaoAtendimentoProf;
	private Long idEstagioAtendimentoProf;
	private Long idTipoAtendimentoProfissional;
	private Long idCidadaoNaLista;
	private Boolean registroTardio;
	private Date dataAtendimento;
	/**
	 * These six flags start as false rather than null, so an unset flag reads false;
	 * registroTardio has no default and stays null until set.
	 */
	private Boolean hasEscutaInicial = false;
	private Boolean hasAtendProf = false;
	private Boolean tipoServicoVacina = false;
	private Boolean hasAtendDia = false;
	private Boolean hasObservacao = false;
	private Boolean isResponsavelAtendObservacao = false;
}
