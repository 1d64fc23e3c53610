/*
 * JPA entity holding six avaliacaoSextante text columns and an observacao, tied lazily to an
 * AtendimentoProfissionalOdonto and a Prontuario.
 */
package br.gov.bradebex.esus.model.res.odonto.periogramasimplificado;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PeriogramaSimplificado {

	/**
	 * IDENTITY means the database assigns the id on insert, so it stays null until the row is
	 * written.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Lazy links load on first access, which needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissionalOdonto atendimentoProfissionalOdonto;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	private String observacao;

	private String avaliacaoSextante1;

	private String avaliacaoSextante2;

	private String avaliacaoSextante3;

	private String avaliacaoSextante4;

	private String avaliacaoSextante5;

	private String avaliacaoSextante6;
}
