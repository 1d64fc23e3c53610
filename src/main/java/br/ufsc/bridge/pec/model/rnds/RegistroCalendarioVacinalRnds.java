/*
 * Stores one registroRnds string with a carga number, two instants and a nullable
 * calendarioAtrasado flag; the database assigns the id, and no association links it to other
 * entities.
 */
package br.ufsc.bridge.pec.model.rnds;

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
public class RegistroCalendarioVacinalRnds {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String registroRnds;

	private Long carga;

	private Instant atualizadoEm;

	private Boolean calendarioAtrasado;

	private Instant dataRecebimento;
}
