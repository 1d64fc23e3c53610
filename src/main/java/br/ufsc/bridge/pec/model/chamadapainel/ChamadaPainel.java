/*
 * Each call row points lazily to its Atendimento through the atendimento_id column under a
 * generated id, so one attendance can have several calls.
 */
package br.ufsc.bridge.pec.model.chamadapainel;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Atendimento;

import lombok.Getter;
import lombok.Setter;

/**
 * A call of a citizen of the attendance list on the unit's panel.
 */
@Entity
@Getter
@Setter
public class ChamadaPainel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_id")
	private Atendimento atendimento;
}
