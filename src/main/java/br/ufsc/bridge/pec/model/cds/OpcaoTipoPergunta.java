/*
 * Persists a question option type as an assigned id with a description.
 */
package br.ufsc.bridge.pec.model.cds;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcaoTipoPergunta {

	@Id
	private Long id;

	private String descricao;
}
