/*
 * JPA entity with an assigned id and a UnidadeMedidaTempoDbEnum stored by name; ReceitaMedicamento
 * links to it twice.
 */
package br.gov.bradebex.esus.model.res.receita;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class UnidadeMedidaTempo {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private UnidadeMedidaTempoDbEnum unidadeMedida;
}
