/*
 * AtorPapel subtype for a state manager, bound through a lazy reference to one UF.
 */
package br.ufsc.bridge.pec.model.papel;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.UF;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GestorEstadual extends AtorPapel {

	@ManyToOne(fetch = FetchType.LAZY)
	private UF uf;
}
