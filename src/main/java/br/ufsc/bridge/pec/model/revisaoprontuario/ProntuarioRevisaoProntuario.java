/*
 * Joins one RevisaoProntuario to one Prontuario and carries an Integer identificadorAnonimo and a
 * status; the database assigns the id on insert.
 */
package br.ufsc.bridge.pec.model.revisaoprontuario;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ProntuarioRevisaoProntuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private RevisaoProntuario revisao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	private Integer identificadorAnonimo;

	/**
	 * Stored as the constant's name, so reordering StatusProntuarioRevisaoEnum is harmless, but
	 * renaming a constant breaks rows already saved.
	 */
	@Enumerated(EnumType.STRING)
	private StatusProntuarioRevisaoEnum status;
}
