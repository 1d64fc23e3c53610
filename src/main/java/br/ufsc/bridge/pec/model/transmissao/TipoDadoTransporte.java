/*
 * Lookup of transported data types with an assigned id and a description.
 */
package br.ufsc.bridge.pec.model.transmissao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoDadoTransporte {

	@Id
	private Long id;

	private String descricao;
}
