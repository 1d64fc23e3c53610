/*
 * Entity mapping only an id, which the caller must assign.
 */
package br.ufsc.bridge.pec.model.sdc;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoRisco {

	@Id
	private Long id;
}
