/*
 * Eligibility type dimension holding a descricao under a non-generated id.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoTipoElegibilidade {

	@Id
	private Long id;

	private String descricao;
}
