/*
 * Maps one record of a reporting fact table: a UUID string, a sequence number, two instants, a
 * flag and lazy many-to-one links to dimension entities. The links fall into three parallel
 * groups, suffixed Evolucao, Solicitante and Executante. Each group points at
 * DimensaoProfissional, DimensaoCbo, DimensaoEquipe and DimensaoUnidadeSaude, so one query can
 * join the same dimension table up to three times under different roles. The class holds no logic,
 * and Lombok generates the accessors.
 */
package br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.DimensaoFaixaEtaria;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.DimensaoSexo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTempo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTipoOrigem;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTurno;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoCuidadoCompartilhado {

	/**
	 * Assigned id with no generator; it must be set before persisting.
	 */
	@Id
	private Long id;

	private String nuUuidCuidado;

	private Integer codigoSequencialEvolucao;

	/**
	 * The two instants are stored independently; nothing in this class keeps dataEvolucaoAnterior
	 * earlier than dataEvolucao.
	 */
	private Instant dataEvolucao;

	private Instant dataEvolucaoAnterior;

	/**
	 * Boxed Boolean, so it can be true, false or null. Nothing here ties it to whether the
	 * Executante references are filled.
	 */
	private Boolean isExecutante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTurno dimensaoTurno;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoSexo dimensaoSexo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoFaixaEtaria dimensaoFaixaEtaria;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigem dimensaoTipoOrigem;

	/**
	 * dimensaoCid10 and dimensaoCiap are separate lazy references; either, both or neither may be
	 * set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCiap dimensaoCiap;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCondutaCuidado dimensaoCondutaCuidado;

	/**
	 * This column and dimReclassificacaoPrioridade both reference DimensaoPrioridadeCuidado; they
	 * are independent and may differ, match or both be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoPrioridadeCuidado dimensaoPrioridadeCuidado;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoPrioridadeCuidado dimReclassificacaoPrioridade;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoMunicipio dimMunicipioEvolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimProfissionalEvolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimCboEvolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimEquipeEvolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimUnidadeSaudeEvolucao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimProfissionalSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimCboSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimEquipeSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimUnidadeSaudeSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimProfissionalExecutante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimCboExecutante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimEquipeExecutante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimUnidadeSaudeExecutante;
}
