/*
 * JPA entity with only an id, which the application must assign.
 */
package br.gov.bradebex.esus.model.res.odonto.situacao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoCoroa {

	@Id
	private Long id;
}
