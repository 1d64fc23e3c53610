/*
 * Maps a lookup table whose id must be assigned by the caller.
 */
package br.gov.bradebex.esus.model.res.exame;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SexoTipoExame {

	@Id
	private Long id;
}
