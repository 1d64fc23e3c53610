/*
 * Lookup entity with a caller-assigned id and a description, referenced lazily by
 * FatoCuidadoCompartilhado.
 */
package br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoCondutaCuidado {

	@Id
	private Long id;

	private String descricao;
}
