/*
 * Lookup of address types with a caller-assigned id and a name.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoEndereco {

	@Id
	private Long id;

	private String nome;
}
