/*
 * Lookup entity that holds only an assigned id; CuidadoCompartilhado.status points at it lazily.
 */
package br.gov.bradebex.esus.model.res.cuidadocompartilhado;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class StatusCuidadoCompartilhado {

	@Id
	private Long id;
}
