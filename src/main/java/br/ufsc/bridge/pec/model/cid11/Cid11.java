/*
 * Persists a Cid11 entry as an assigned id, a code and a name.
 */
package br.ufsc.bridge.pec.model.cid11;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Cid11 {

	@Id
	private Long id;

	private String codigoCid11;

	private String nomeCid11;
}
