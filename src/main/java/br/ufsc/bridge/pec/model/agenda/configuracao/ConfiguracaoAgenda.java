/*
 * Persists one schedule configuration, tying an entity code to a TipoConfiguracaoAgenda whose key
 * is mapped twice.
 */
package br.ufsc.bridge.pec.model.agenda.configuracao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfiguracaoAgenda {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long coEntidadeConfigurada;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoConfiguracaoAgenda tipoConfiguracaoAgenda;

	/**
	 * Read-only copy of the type's key column, so the type id is at hand without loading the lazy
	 * association; it is never written, so change the type through tipoConfiguracaoAgenda.
	 */
	@Column(name = "tipo_configuracao_agenda_id", insertable = false, updatable = false)
	private Long tipoConfiguracaoAgendaId;
}
