/*
 * Lookup entity pairing an assigned id with a home care modality constant; the column holds the
 * constant's name, not its ordinal.
 */
package br.ufsc.bridge.pec.model.ad;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtencaoDomiciliarModalidade {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private AtencaoDomiciliarModalidadeDbEnum tipoADModalidade;
}
