/*
 * Maps one dental evolution entry for a Prontuario within a dental attendance, with a
 * TipoParteBucal, a note and a filter description text, and serves as the parent of
 * EvolucaoOdontoProcedimento, RlEvolucaoOdontoParteBucal and TecidoMole rows.
 */
package br.gov.bradebex.esus.model.res.odonto.evolucaoodonto;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto;
import br.gov.bradebex.esus.model.res.odonto.partebucal.TipoParteBucal;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvolucaoOdontologica {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * All links here are lazy, so reading them needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissionalOdonto atendimentoProfissionalOdonto;

	private String descricaoParteBucalFiltro;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoParteBucal tipoParteBucal;
}
