/*
 * Maps a lookup row whose id is set by the caller.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.TipoGlicemiaDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoGlicemia {

	@Id
	private Long id;

	/**
	 * Kept as the TipoGlicemiaDbEnum constant's name, so renaming a constant breaks stored rows.
	 */
	@Enumerated(EnumType.STRING)
	private TipoGlicemiaDbEnum tipoGlicemiaDbEnum;
}
