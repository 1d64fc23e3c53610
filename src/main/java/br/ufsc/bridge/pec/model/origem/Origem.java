/*
 * Maps an origin row: a supplied id and its identifier, stored by the OrigemDbEnum constant's
 * name.
 */
package br.ufsc.bridge.pec.model.origem;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Origem {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private OrigemDbEnum identificador;
}
