/*
 * Joins a main booking to a participant booking and a video call; all three links are lazy and the
 * id is generated by the database.
 */
package br.ufsc.bridge.pec.model.agenda;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.videochamada.Videochamada;

@Entity
@Getter
@Setter
public class AgendamentoCompartilhado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Both links point at Agendado, so a shared appointment is two booking rows tied together
	 * here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Agendado agendamentoPrincipal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Agendado agendamentoParticipante;

	@ManyToOne(fetch = FetchType.LAZY)
	private Videochamada videochamada;
}
