/*
 * Holds four independent nullable Boolean flags under a caller-assigned id. It loads eagerly with
 * MotivoVisitaDomiciliar through that entity's one-to-one link, which uses the default fetch.
 */
package br.ufsc.bridge.pec.model.relatorio.visitadomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ControleAmbientalVetorialVisitaDomiciliar {

	@Id
	private Long id;

	private Boolean stAcaoEducativa;

	private Boolean stAcaoMecanica;

	private Boolean stImovelFoco;

	private Boolean stTratamentoFocal;
}
