/*
 * Maps one record of a reporting fact table for home visits. Each record holds citizen identifiers
 * as strings, two raw Long keys, a one-to-one link to MotivoVisitaDomiciliar and lazy many-to-one
 * links to dimension entities. The motive link sets no fetch mode, so it uses the JPA one-to-one
 * default, EAGER. MotivoVisitaDomiciliar's own three one-to-one links are eager too, so loading
 * one visit pulls up to four more rows. Every dimension waits until first access.
 */
package br.ufsc.bridge.pec.model.relatorio.visitadomiciliar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoDesfechoVisita;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoGlicemia;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigemDadoTransp;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoVisitaDomiciliar {

	@Id
	private Long id;

	private String nuUuidFicha;

	private String cpfCidadao;

	private String cnsCidadao;

	/**
	 * fatoCidadaoPecId and dimensaoTempoId are raw keys, not associations. They are read without a
	 * join, and JPA never resolves them to entities.
	 */
	private Long fatoCidadaoPecId;

	private Long dimensaoTempoId;

	@OneToOne
	private MotivoVisitaDomiciliar motivoVisitaDomiciliar;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigem dimensaoTipoOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigemDadoTransp dimensaoTipoOrigemDadoTransp;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTurno dimensaoTurno;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoDesfechoVisita dimensaoDesfechoVisita;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoGlicemia dimensaoTipoGlicemia;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoSexo dimensaoSexo;
}
