/*
 * Maps a lookup row holding one VigilanciaEmSaudeBucalDbEnum value under a caller-assigned id.
 */
package br.gov.bradebex.esus.model.res.odonto;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoVigSaudeBucal {

	@Id
	private Long id;

	/**
	 * Stored by constant name, so renaming a constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private VigilanciaEmSaudeBucalDbEnum vigilancia;
}
