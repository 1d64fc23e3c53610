/*
 * Maps the JPA fact entity for an individual attendance: the record uuid, attendance number,
 * citizen CNS and CPF, a timestamp for the start of the attendance, two filter strings, and lazy
 * links to time, shift, sex, age range, municipality, origin, attendance type, unit, team,
 * professionals, CBO and health rationality. Child entities such as problems, exams, medications
 * and procedures are matched to it through nuUuidFicha strings, not through associations. Every
 * link loads lazily.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoindividual;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.DimensaoFaixaEtaria;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.DimensaoRacionalidadeSaude;
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTempo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoAtendimento;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendimentoIndividual {

	@Id
	private Long id;

	private String nuUuidFicha;

	private Long nuAtendimento;

	private String nuCNS;

	private String nuCPFCidadao;

	/**
	 * Unlike the DATE fields in the Mart entities, TIMESTAMP keeps both the date and the time of
	 * day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dataInicialAtendimento;

	/**
	 * filtroCiaps and filtroCids are plain text columns, and this mapping puts no format or
	 * parsing on them.
	 */
	private String filtroCiaps;

	private String filtroCids;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	/**
	 * A second DimensaoTempo link with its own default join column named from this field, kept
	 * apart from dimensaoTempo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempoDum;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTurno dimensaoTurno;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoSexo dimensaoSexo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoFaixaEtaria dimensaoFaixaEtaria;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoMunicipio dimensaoMunicipio;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigem dimensaoTipoOrigem;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoAtendimento dimensaoTipoAtendimento;

	/**
	 * Only unit, team and CBO 1 are mapped, while professionals 1 and 2 both are. Each numbered
	 * field maps its own default join column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoRacionalidadeSaude dimensaoRacionalidadeSaude;
}
