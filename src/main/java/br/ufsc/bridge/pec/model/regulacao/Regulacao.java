/*
 * JPA entity for one regulation request, typed by TipoRegulacaoEnum and linked lazily to the
 * Lotacao, Prontuario, AtendimentoProfissional, ExameRequisitado and GuiaEncaminhamento it
 * concerns. It also points to the RegulacaoEvolucao held as its latest step, while each evolution
 * points back to it.
 */
package br.ufsc.bridge.pec.model.regulacao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento;
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Regulacao {

	/**
	 * The database identity column assigns this on insert, so it stays null until the entity is
	 * persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	/**
	 * Stored as the constant name, so renaming a TipoRegulacaoEnum value stops it matching saved
	 * rows.
	 */
	@Enumerated(EnumType.STRING)
	private TipoRegulacaoEnum tipoRegulacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private ExameRequisitado exame;

	@ManyToOne(fetch = FetchType.LAZY)
	private GuiaEncaminhamento guiaEncaminhamento;

	/**
	 * This link and each RegulacaoEvolucao's regulacao column are separate foreign keys with plain
	 * setters, so each side is updated independently.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private RegulacaoEvolucao ultimaEvolucao;
}
