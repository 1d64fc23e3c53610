/*
 * Lookup entity mapping an assigned id to a caregiver kind, with the CuidadorDbEnum constant
 * stored as its name.
 */
package br.ufsc.bridge.pec.model.ad;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.enums.CuidadorDbEnum;

@Entity
@Getter
@Setter
public class CdsTipoCuidador {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private CuidadorDbEnum cdsTipoCuidadorDbEnum;
}
