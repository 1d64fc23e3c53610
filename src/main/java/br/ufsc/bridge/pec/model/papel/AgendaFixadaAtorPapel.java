/*
 * Links an AtorPapel to a ConfiguracaoAgenda, one row per pair, with a database-assigned id. Both
 * sides load lazily, and many rows can point to either side.
 */
package br.ufsc.bridge.pec.model.papel;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.agenda.configuracao.ConfiguracaoAgenda;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AgendaFixadaAtorPapel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtorPapel atorPapel;

	@ManyToOne(fetch = FetchType.LAZY)
	private ConfiguracaoAgenda configuracaoAgenda;
}
