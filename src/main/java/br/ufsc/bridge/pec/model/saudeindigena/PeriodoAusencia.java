/*
 * Holds cidadaoId as a raw Long key and two dates; the database generates the id.
 */
package br.ufsc.bridge.pec.model.saudeindigena;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * A period in which a citizen living in a village was away from it; no return date while away.
 */
@Entity
@Getter
@Setter
public class PeriodoAusencia {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long cidadaoId;

	private LocalDate dtAusencia;

	/**
	 * Queries for open periods must test this column for null, and nothing here keeps it on or
	 * after dtAusencia.
	 */
	private LocalDate dtRetorno;
}
