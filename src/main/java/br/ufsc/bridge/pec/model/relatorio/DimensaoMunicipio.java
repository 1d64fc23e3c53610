/*
 * Municipality dimension with ibge, nome, dsFiltro and a nullable Boolean registroValido, plus a
 * lazily loaded DimensaoUf that is fetched only when first accessed.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoMunicipio {

	@Id
	private Long id;

	private String dsFiltro;

	private String ibge;

	private String nome;

	private Boolean registroValido;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUf uf;
}
