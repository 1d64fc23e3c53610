/*
 * Persists one answer row that links a MarcadorConsumoAlimentar record to the QstPergunta it
 * answers. The chosen options are not stored here: RlRespostaMcaOpcaoMca rows point back to this
 * answer, one row per option.
 */
package br.gov.bradebex.esus.model.res.consumoAlimentar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cds.QstPergunta;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RespostaMarcadorConsumoAlimentar {

	/**
	 * The database fills this on insert, so it stays null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private MarcadorConsumoAlimentar marcadorConsumoAlimentar;

	@ManyToOne(fetch = FetchType.LAZY)
	private QstPergunta pergunta;
}
