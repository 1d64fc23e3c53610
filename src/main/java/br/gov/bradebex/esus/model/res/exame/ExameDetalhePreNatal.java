/*
 * Prenatal exam detail attached to an ExameRequisitado. It holds idadeSemanasGestacionalEco and
 * idadeDiasGestacionalEco as two separate boxed integers, and either may be null.
 */
package br.gov.bradebex.esus.model.res.exame;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ExameDetalhePreNatal {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private ExameRequisitado exameRequisitado;

	private Integer idadeDiasGestacionalEco;

	private Integer idadeSemanasGestacionalEco;
}
