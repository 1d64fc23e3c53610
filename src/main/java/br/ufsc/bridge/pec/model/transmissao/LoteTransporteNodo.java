/*
 * State of one LoteTransporte toward one destination Node, with a situation and the time of the
 * last attempt. Each association, on co_lote_transp, co_nodo and co_situacao, has a read-only Long
 * mirror. Code can filter on or read the key without initializing the lazy relation.
 */
package br.ufsc.bridge.pec.model.transmissao;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LoteTransporteNodo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_lote_transp")
	private LoteTransporte loteTransporte;

	@Column(name = "co_lote_transp", insertable = false, updatable = false)
	private Long coLoteTransp;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_nodo")
	private Node nodoDestino;

	@Column(name = "co_nodo", insertable = false, updatable = false)
	private Long coNodo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_situacao")
	private SituacaoLoteTransporteNodo situacaoLoteTransporte;

	/**
	 * Compare with SituacaoLoteTransporteNodo.TOTALMENTE_ENVIADO using equals, since both are
	 * boxed Long; the mirror changes only after a reload.
	 */
	@Column(name = "co_situacao", insertable = false, updatable = false)
	private Long coSituacao;

	private Instant dtUltimaTentativa;
}
