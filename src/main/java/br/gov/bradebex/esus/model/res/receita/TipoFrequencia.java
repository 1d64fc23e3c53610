/*
 * JPA entity with only an id, which the application assigns.
 */
package br.gov.bradebex.esus.model.res.receita;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoFrequencia {

	@Id
	private Long id;
}
