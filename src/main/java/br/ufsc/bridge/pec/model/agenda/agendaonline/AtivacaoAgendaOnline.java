/*
 * Records one switch of a professional's online schedule on or off and its instant, so several
 * rows can exist per professional.
 */
package br.ufsc.bridge.pec.model.agenda.agendaonline;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.profissional.Profissional;

@Entity
@Getter
@Setter
public class AtivacaoAgendaOnline {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissional;

	private Boolean ativado;

	/**
	 * An Instant is a point on the UTC timeline, free of any zone.
	 */
	private Instant dataEvento;
}
