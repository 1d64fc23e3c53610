/*
 * JPA entity holding only a Long id, set by hand since no generator is declared.
 */
package br.gov.bradebex.esus.model.res.odonto;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoFornecimentoOdonto {

	@Id
	private Long id;
}
