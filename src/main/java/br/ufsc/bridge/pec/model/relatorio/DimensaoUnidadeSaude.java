/*
 * Health unit dimension with a cnes, a nome and filtro text, keyed by a non-generated id.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoUnidadeSaude {

	@Id
	private Long id;

	private String cnes;

	private String filtro;

	private String nome;
}
