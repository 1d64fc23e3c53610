/*
 * Maps a JPA entity that ties a citizen, identified by CNS and CPF strings, to one
 * DimensaoProcedimento and one FatoProcedimento. Both links load lazily, and Lombok supplies
 * public getters and setters.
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
public class FatoProcedAtendProced {

	/**
	 * No generator is declared, so the id must be assigned before the row is persisted.
	 */
	@Id
	private Long id;

	private String cnsCidadao;

	private String cpfCidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoProcedimento fatoProcedimento;
}
