/*
 * Maps a justification recorded against an Agendado, with its time, free text, a separate
 * justificativaCancelamentoOption string and the AtorPapel responsible. All references load
 * lazily, and the database assigns the id on insert.
 */
package br.gov.bradebex.esus.model.res;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.papel.AtorPapel;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class JustificativaAgenda {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Agendado agendamento;

	private Instant dataJustificativa;

	private String justificativa;

	/**
	 * A plain String rather than an enum, so no fixed set of values is enforced here.
	 */
	private String justificativaCancelamentoOption;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtorPapel responsavel;
}
