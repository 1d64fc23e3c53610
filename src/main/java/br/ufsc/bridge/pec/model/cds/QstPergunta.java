/*
 * Persists a question belonging to a QstQuestionario; tpOpcaoPergunta holds a raw Long rather than
 * a mapped reference.
 */
package br.ufsc.bridge.pec.model.cds;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class QstPergunta {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private QstQuestionario questionario;

	private String descricao;

	private Long tpOpcaoPergunta;
}
