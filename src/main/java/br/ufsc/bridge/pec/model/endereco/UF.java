/*
 * Lookup of federative units with a caller-assigned id, name, sigla and numeroDne.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class UF {

	@Id
	private Long id;

	private String nome;

	private String sigla;

	private String numeroDne;
}
