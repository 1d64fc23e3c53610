/*
 * Named entity keyed by an id the caller assigns; no generator applies.
 */
package br.ufsc.bridge.pec.model.sistemaexterno;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SistemaExterno {

	@Id
	private Long id;

	private String nome;
}
