/*
 * Situation lookup with assigned ids; the static constant below is not a mapped column.
 */
package br.ufsc.bridge.pec.model.transmissao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoLoteTransporteNodo {

	@Id
	private Long id;

	public static final Long TOTALMENTE_ENVIADO = 4L;
}
