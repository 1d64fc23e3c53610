/*
 * JPA entity holding numeroDente as text under an id the application assigns, not the database.
 */
package br.gov.bradebex.esus.model.res.odonto.partebucal;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Dente {

	@Id
	private Long id;

	private String numeroDente;
}
