/*
 * Lookup entity with a caller-assigned id, a codigo, a descricao and a separate descricaoFiltro
 * column.
 */
package br.ufsc.bridge.pec.model.sinan;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CnaeSinan {

	@Id
	private Long id;

	private String codigo;

	private String descricao;

	private String descricaoFiltro;
}
