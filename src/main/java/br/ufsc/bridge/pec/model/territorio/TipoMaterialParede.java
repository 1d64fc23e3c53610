/*
 * Lookup entity holding only an assigned id, with no generated key.
 */
package br.ufsc.bridge.pec.model.territorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoMaterialParede {

	@Id
	private Long id;
}
