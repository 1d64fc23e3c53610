/*
 * Maps a soft-tissue finding for a Prontuario in a dental attendance, with a Cid10, a ParteBucal
 * and an EvolucaoOdontologica; its lesion types are kept in RlTecidoMoleLesao rows.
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
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TecidoMole {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissionalOdonto atendimentoProfissionalOdonto;

	/**
	 * All five links are lazy and optional in the mapping, so any of them may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private EvolucaoOdontologica evolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private ParteBucal parteBucal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;
}
