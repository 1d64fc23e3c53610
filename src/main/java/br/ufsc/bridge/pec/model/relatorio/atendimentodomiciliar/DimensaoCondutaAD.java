/*
 * Maps a JPA entity holding only an assigned id, used as the lazy dimensaoCondutaAD link target of
 * FatoAtendimentoDomiciliar.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoCondutaAD {

	@Id
	private Long id;
}
