/*
 * Weekday entity with an assigned id, referenced by online schedule configuration rows.
 */
package br.ufsc.bridge.pec.model;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DiaSemana {

	@Id
	private Long id;
}
