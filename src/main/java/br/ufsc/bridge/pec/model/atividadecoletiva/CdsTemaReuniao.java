/*
 * Lookup row known only by its assigned id, referenced from AtividadeColetivaTemaReuniao.
 */
package br.ufsc.bridge.pec.model.atividadecoletiva;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CdsTemaReuniao {

	@Id
	private Long id;
}
