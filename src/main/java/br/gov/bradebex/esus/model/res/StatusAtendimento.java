/*
 * Maps a lookup row whose id is set by the caller.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class StatusAtendimento {

	@Id
	private Long id;

	/**
	 * Stored as the StatusAtendimentoDbEnum constant's name, so renaming a constant makes existing
	 * rows fail to load.
	 */
	@Enumerated(EnumType.STRING)
	private StatusAtendimentoDbEnum statusAtendDbEnum;
}
