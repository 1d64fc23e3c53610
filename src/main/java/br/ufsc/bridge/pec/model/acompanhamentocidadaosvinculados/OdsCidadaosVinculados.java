/*
 * Citizen row with an assigned id that combines flat text copies of the citizen's data, household
 * address and team with lazy links to the address and team entities; it also carries the citizen
 * id, the linking CNES and update dates.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao;
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio;
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.equipe.EquipeCidadaoVinculacaoEquipe;

@Entity
@Getter
@Setter
public class OdsCidadaosVinculados {

	@Id
	private Long id;

	private String nomeCidadao;

	private String nomeSocialCidadao;

	private String cnsCidadao;

	private String cpfCidadao;

	/**
	 * TemporalType.DATE keeps only the day, so any time of day set here is lost on save.
	 */
	@Temporal(TemporalType.DATE)
	private Date dataNascimentoCidadao;

	private String nomeSexoCidadao;

	private String identidadeGeneroCidadao;

	private String nomeRacaCorCidadao;

	private String telefoneCelular;

	private String telefoneContato;

	private String telefoneResidencial;

	private String microareaTbCidadao;

	private String microareaTbCdsDomicilio;

	private String logradouroCidadao;

	private String numeroCidadao;

	private String complementoCidadao;

	private String bairroCidadao;

	private String cepCidadao;

	private String nomeMunicipioCidadao;

	private String siglaUFCidadao;

	private String nomeTipoLogradouroCidadao;

	private String logradouroDomicilio;

	private String numeroDomicilio;

	private String complementoDomicilio;

	private String bairroDomicilio;

	private String cepDomicilio;

	private String nomeMunicipioDomicilio;

	private String siglaUFDomicilio;

	private String nomeTipoLogradouroDomicilio;

	/**
	 * The FCDT flag is kept both as this Integer and as the Boolean possuiFCDT, and FCI likewise;
	 * nothing here keeps each pair in agreement.
	 */
	private Integer stPossuiFCDT;

	private Long cidadaoId;

	private String cnesTbCidadaoVinculacaoEquipe;

	@Temporal(TemporalType.DATE)
	private Date dataAtualizacaoFcd;

	@Temporal(TemporalType.DATE)
	private Date dataUltimaAtualizacaoCidadao;

	/**
	 * Lazy links load on first access, so reading them outside an open persistence context fails;
	 * the flat text fields above need no such load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private EnderecoDomicilio enderecoTbCdsDomicilio;

	@ManyToOne(fetch = FetchType.LAZY)
	private EnderecoCidadao enderecoTbCidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	private EquipeCidadaoVinculacaoEquipe equipeTbCidadaoVinculacaoEquipe;

	/**
	 * ineEquipe and nuIne are separate columns with no rule tying them together.
	 */
	private String ineEquipe;

	private String nomeEquipe;

	private String nuIne;

	private String nomeResponsavel;

	private Boolean possuiFCDT;

	private Boolean possuiFCI;

	private Integer stPossuiFCI;
}
