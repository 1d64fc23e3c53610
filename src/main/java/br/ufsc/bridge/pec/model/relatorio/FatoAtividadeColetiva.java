/*
 * Fact entity for one collective activity that links lazily to its procedure, municipality, unit,
 * team, professional, CBO, time, shift, activity type, DimensaoInep and origin dimensions. Its id
 * is not generated, so rows come from the stored reporting data. The Ext, Int, Participante and
 * ProfissionalParticipante facts each point back to it through many-to-one links.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtividadeColetiva {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoMunicipio dimensaoMunicipio;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	/**
	 * A second DimensaoUnidadeSaude link with its own column, independent of dimensaoUnidadeSaude,
	 * so the two may reference different units.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnddSadeAcdmSade;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTurno dimensaoTurno;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoAtividade dimensaoTipoAtividade;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoInep dimensaoInep;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigem dimensaoTipoOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigemDadoTransp dimensaoTipoOrigemDadoTransp;
}
