/*
 * Maps a procedure row of an individual attendance, holding the record uuid and citizen CPF and
 * CNS, with two lazy DimensaoProcedimento links on separate columns.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoindividual;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendIndividualProcedimento {

	@Id
	private Long id;

	private String nuUuidFicha;

	private String nuCpfCidadao;

	private String nuCnsCidadao;

	/**
	 * The evaluated and requested links share one target type, and their default join columns come
	 * from the field names.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimentoAvaliado;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimentoSolicitado;
}
