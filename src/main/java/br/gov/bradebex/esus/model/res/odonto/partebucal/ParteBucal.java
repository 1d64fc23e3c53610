/*
 * JPA entity with an application-assigned id, the descricao and descricaoFiltro text columns, and
 * a TipoParteBucalEnum kept by constant name.
 */
package br.gov.bradebex.esus.model.res.odonto.partebucal;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.TipoParteBucalEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ParteBucal {

	@Id
	private Long id;

	private String descricao;

	private String descricaoFiltro;

	/**
	 * EnumType.STRING stores the constant's name, so renaming a constant stops existing rows from
	 * mapping, while reordering constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	private TipoParteBucalEnum tipoParteBucal;
}
