/*
 * Unit type whose id is assigned, not generated.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoUnidadeSaude {

	@Id
	private Long id;

	private Long codigoMs;

	private String descricao;

	/**
	 * A type is known by its MS code: a new one takes it as id.
	 */
	@PrePersist
	void definirId() {
		// Only a null id is filled, so codigoMs 2 gives id 2. The callback runs on persist only,
		// so a later change to codigoMs leaves id as it was.
		if (id == null) {
			id = codigoMs;
		}
	}
}
