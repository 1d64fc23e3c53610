/*
 * JPA entity with an assigned id and a TipoReceita stored by constant name; PrincipioAtivo links
 * to it through its listaMaterial field.
 */
package br.gov.bradebex.esus.model.res.receita;

import br.gov.bradebex.esus.enums.TipoReceita;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ListaMedicamento {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private TipoReceita tipoReceita;
}
