/*
 * Lookup entity pairing an assigned id with an outcome constant, stored by name, so renaming a
 * constant breaks rows already saved.
 */
package br.ufsc.bridge.pec.model.ad;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum;

@Entity
@Getter
@Setter
public class AtencaoDomiciliarDestino {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private CondutaDesfechoDbEnum tipoCondutaDesfecho;
}
