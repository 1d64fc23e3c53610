/*
 * Lists the origins, each with a Long id; getEnumById finds the constant for an id with a linear
 * scan.
 */
package br.ufsc.bridge.pec.model.origem;

import lombok.Getter;

@Getter
public enum OrigemDbEnum {

	PEC(1L),
	ATENCAO_DOMICILIAR(2L),
	MEUDIGISUS(3L);

	private final Long id;

	OrigemDbEnum(Long id) {
		this.id = id;
	}

	public static OrigemDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (OrigemDbEnum origem : values()) {
			if (origem.id.equals(id)) {
				return origem;
			}
		}
		// An id that matches no constant, such as 4L, gives null, just as a null id does.
		return null;
	}
}
