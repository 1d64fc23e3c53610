/*
 * Reservation reason entity with an assigned id and a name.
 */
package br.ufsc.bridge.pec.model.agenda;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MotivoReserva {

	@Id
	private Long id;

	private String nome;
}
