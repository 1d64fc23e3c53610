/*
 * Groups Cidadao rows. Each entry ties a cidadao to a cidadaoMaster and a cidadaoUnificado, and
 * holds cns and cpf strings, an update date and two ficha uuids.
 */
package br.gov.bradebex.esus.model.res;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CidadaoGrupo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cidadao_id")
	private Cidadao cidadao;

	/**
	 * idCidadao and idCidadaoMaster mirror their join columns read-only. They give the ids without
	 * loading Cidadao and are filled only when the row is loaded. cidadaoUnificado has no such
	 * mirror.
	 */
	@Column(name = "cidadao_id", insertable = false, updatable = false)
	private Long idCidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cidadao_master_id")
	private Cidadao cidadaoMaster;

	@Column(name = "cidadao_master_id", insertable = false, updatable = false)
	private Long idCidadaoMaster;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadaoUnificado;

	private String cns;

	private String cpf;

	private Date dataAtualizacao;

	private String uuidOrigemFicha;

	private String uuidUltimaFicha;
}
