/*
 * Entity storing a uuid text and a start and an end Instant, with an id generated by the database
 * on insert. Both instants stay null until set.
 */
package br.ufsc.bridge.pec.model.videochamada;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Videochamada {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	private Instant dataInicio;

	private Instant dataFim;
}
