/*
 * Maps an observation spanning professional attendances: the one that started it, the one that
 * finished it, and an isFinalizado flag.
 */
package br.gov.bradebex.esus.model.res.observacao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoObservacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Both links point at AtendimentoProfissional; nothing in the mapping ties isFinalizado to
	 * whether the finishing attendance is set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissionalFinalizador;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissionalIniciador;

	private Boolean isFinalizado;
}
