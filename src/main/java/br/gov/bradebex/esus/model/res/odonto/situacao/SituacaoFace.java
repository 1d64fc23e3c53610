/*
 * JPA entity with an assigned id and a SituacaoFaceEnum stored by constant name, not by the enum's
 * own numeric id.
 */
package br.gov.bradebex.esus.model.res.odonto.situacao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoFace {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private SituacaoFaceEnum situacaoFaceEnum;
}
