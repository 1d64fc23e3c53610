/*
 * Stores the glycated hemoglobin value of an ExameRequisitado as a BigDecimal, which keeps the
 * exact decimal digits instead of a binary approximation. The field is nullable and the exam link
 * is loaded lazily.
 */
package br.gov.bradebex.esus.model.res.exame;

import java.math.BigDecimal;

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
public class ExameDetalheHemoglobinaGlicada {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private ExameRequisitado exameRequisitado;

	private BigDecimal hemoglobinaGlicada;
}
