/*
 * Lookup with an assigned id, a name and its codigoCadsus code.
 */
package br.ufsc.bridge.pec.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Etnia {

	@Id
	private Long id;

	private String nome;

	private String codigoCadsus;
}
