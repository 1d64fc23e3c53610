/*
 * Maps the prontuario table, linking one Cidadao and optionally a group Prontuario in the same
 * table. Each foreign key also has a read-only Long mirror, and the AtencaoDomiciliarCidadao rows
 * pointing here are exposed as an inverse list.
 */
package br.gov.bradebex.esus.model.res;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "prontuario")
@Getter
@Setter
public class Prontuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cidadao_id")
	private Cidadao cidadao;

	/**
	 * Maps the same column as cidadao, read-only, so the id can be read without loading Cidadao;
	 * it updates only when the row is reloaded.
	 */
	@Column(name = "cidadao_id", insertable = false, updatable = false)
	private Long cidadaoId;

	/**
	 * Points back into this same table, so one Prontuario can refer to another as its group;
	 * ProntuarioGrupoHistorico keeps the dated history of those links.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "prontuario_grupo_id")
	private Prontuario prontuarioGrupo;

	@Column(name = "prontuario_grupo_id", insertable = false, updatable = false)
	private Long coProntuarioGrupo;

	/**
	 * Owned by the prontuario field of AtencaoDomiciliarCidadao, so adding to this list alone
	 * writes nothing to the database.
	 */
	@OneToMany(mappedBy = "prontuario")
	private List<AtencaoDomiciliarCidadao> cidadaosAd;

	/**
	 * A primitive boolean, so it starts false on a new object and cannot hold null.
	 */
	private boolean cidadaoProcessado;
}
