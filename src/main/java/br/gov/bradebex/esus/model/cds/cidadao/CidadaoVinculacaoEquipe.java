/*
 * Links a Cidadao to the team identified by the cnes and ine strings, with the registering
 * CdsProfissional, status flags, uuids and versaoFicha.
 */
package br.gov.bradebex.esus.model.cds.cidadao;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.cds.CdsProfissional;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

@Entity
@Getter
@Setter
public class CidadaoVinculacaoEquipe {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	private String cnes;

	private String ine;

	private Date dataAtualizacaoCadastro;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsProfissional profissionalCadastranteCds;

	private Boolean stEnvio;

	private Boolean statusSaidaCadastroObito;

	private Boolean statusSaidaCadastroTerritorio;

	private String uuid;

	private String uuidCadastroIndividual;

	private String versaoFicha;

	private Long tpCdsOrigem;

	private Boolean utilizarCadastroIndividual;

	/**
	 * Read-only mirror of the column the cidadao association writes; setting it changes nothing in
	 * the database, and it is filled only when the row is loaded.
	 */
	@Column(name = "cidadao_id", insertable = false, updatable = false)
	private Long cidadaoId;
}
