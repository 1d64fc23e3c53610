/*
 * Lookup entity with a caller-assigned id and a display name.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Escolaridade {

	@Id
	private Long id;

	private String nome;
}
