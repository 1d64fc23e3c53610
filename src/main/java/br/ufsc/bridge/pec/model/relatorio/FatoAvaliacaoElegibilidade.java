/*
 * Fact for one eligibility evaluation form keyed by nuUuidFicha. It links lazily to up to three
 * DimensaoCid10 rows, the origin, caregiver, modality and eligibility-type dimensions, and two
 * separate professional, CBO, unit and team sets. It also embeds the CondicoesAvaliadas flags.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAvaliacaoElegibilidade {

	@Id
	private Long id;

	private String nuUuidFicha;

	/**
	 * Principal, first and second secondary codes are three separate foreign keys to the same
	 * dimension table, and any of them may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10Principal;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10SecundarioUm;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10SecundarioDois;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedenciaOrigem dimensaoProcedenciaOrigem;

	/**
	 * The fields ending in 1 and the fields ending in 2 are separate columns of the same dimension
	 * types, and nothing in this class ties one set to the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCuidador dimensaoCuidador;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoModalidadeAD dimensaoModalidadeAD;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoElegibilidade dimensaoTipoElegibilidade;

	/**
	 * The embedded flags are stored as columns of this fact's own table, not in a table of their
	 * own.
	 */
	@Embedded
	private CondicoesAvaliadas condicoesAvaliadas;
}
