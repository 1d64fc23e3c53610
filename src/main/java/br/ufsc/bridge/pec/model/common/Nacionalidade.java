/*
 * Lookup with an assigned id and a name, which can also be viewed as its enum counterpart.
 */
package br.ufsc.bridge.pec.model.common;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Nacionalidade {

	@Id
	private Long id;

	private String nome;


	@Transient
	public NacionalidadeDbEnum getNacionalidadeDbEnum() {
		return NacionalidadeDbEnum.getDbEnumById(id);
	}
}
