/*
 * Lookup holding only an assigned id, which can also be viewed as its enum counterpart.
 */
package br.ufsc.bridge.pec.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RacaCor {

	@Id
	private Long id;


	@Transient
	public RacaCorDbEnum getRacaCorDbEnum() {
		return RacaCorDbEnum.getDbEnumById(id);
	}
}
