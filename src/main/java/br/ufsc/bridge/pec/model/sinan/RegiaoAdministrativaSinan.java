/*
 * Lookup entity holding a String codigo under an id the caller assigns.
 */
package br.ufsc.bridge.pec.model.sinan;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RegiaoAdministrativaSinan {

	@Id
	private Long id;

	private String codigo;
}
