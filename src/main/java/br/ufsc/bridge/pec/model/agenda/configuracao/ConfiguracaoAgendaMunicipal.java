/*
 * Persists a default attendance duration for one Localidade.
 */
package br.ufsc.bridge.pec.model.agenda.configuracao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.endereco.Localidade;

@Entity
@Getter
@Setter
public class ConfiguracaoAgendaMunicipal {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade localidade;

	/**
	 * A nullable Integer with no unit or range enforced here, so an unset duration is stored as
	 * null.
	 */
	private Integer duracaoAtendimentoPadrao;
}
