/*
 * Procedure dimension with a code, filter text and a description, keyed by a non-generated id.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoProcedimento {

	@Id
	private Long id;

	private String codigoProcedimento;

	private String descricaoFiltro;

	private String descricaoProcedimento;

	/**
	 * Self-reference to another DimensaoProcedimento row, loaded lazily, so following it
	 * repeatedly can walk a chain of rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimentoRefAb;
}
