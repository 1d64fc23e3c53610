/*
 * Persists a schedule configuration type known only by its id, which is assigned rather than
 * generated.
 */
package br.ufsc.bridge.pec.model.agenda.configuracao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoConfiguracaoAgenda {

	@Id
	private Long id;
}
