/*
 * Named entity with a caller-assigned id; JPA generates none for it.
 */
package br.ufsc.bridge.pec.model.saudeindigena;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Dsei {

	@Id
	private Long id;

	private String nome;
}
