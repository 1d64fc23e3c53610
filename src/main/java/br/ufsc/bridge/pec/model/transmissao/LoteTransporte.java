/*
 * Transport batch keyed by co_seq_lote_transp, with its creation time and its per-node send rows.
 */
package br.ufsc.bridge.pec.model.transmissao;

import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LoteTransporte {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "co_seq_lote_transp")
	private Long id;

	private String codIbge;

	@Column(name = "dt_criacao")
	private Instant dataCriacao;

	/**
	 * Read-only view of dt_criacao; write the column through dataCriacao.
	 */
	@Column(name = "dt_criacao", insertable = false, updatable = false)
	private Timestamp dataCriacaoTimestamp;

	/**
	 * Inverse side owned by LoteTransporteNodo.loteTransporte, so adding to this list persists
	 * nothing. The list starts empty, so it is never null on a new batch.
	 */
	@OneToMany(mappedBy = "loteTransporte")
	private List<LoteTransporteNodo> loteTransporteNode = new ArrayList<>();
}
