/*
 * JPA entity with an assigned id, principioAtivo, principioAtivoFiltro and concentracao as text,
 * and a lazy FormaFarmaceutica link.
 */
package br.gov.bradebex.esus.model.res.receita;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Medicamento {

	@Id
	private Long id;

	private String principioAtivo;

	/**
	 * A column of its own; nothing here derives it from principioAtivo.
	 */
	private String principioAtivoFiltro;

	private String concentracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private FormaFarmaceutica formaFarmaceutica;
}
