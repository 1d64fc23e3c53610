/*
 * Home visit booking for a domicile and a professional on one day, with a generated id.
 */
package br.ufsc.bridge.pec.model.agenda;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AgendamentoVisitaImovel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private LocalDate dataVisitaMarcada;

	/**
	 * Read-only mirror of the join column: setting it saves nothing, and after assigning domicilio
	 * on a new entity it stays null until the row is reloaded.
	 */
	@Column(name = "domicilio_id", insertable = false, updatable = false)
	private Long domicilioId;

	@Column(name = "profissional_id", insertable = false, updatable = false)
	private Long profissionalId;

	/**
	 * Writes of the foreign key go through this relation.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "domicilio_id")
	private CdsDomicilio domicilio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "profissional_id")
	private Profissional profissional;
}
