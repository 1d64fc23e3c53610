/*
 * Maps tb_lote_transp_item_nodo, joining a LoteTransporteItem to a Node with a send status, and
 * both associations are lazy.
 */
package br.ufsc.bridge.pec.model.transmissao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * An item of a transport batch towards one node (tb_nodo), and whether it was sent there (st_enviado: 1 sent, 0
 * pending).
 */
@Entity
@Table(name = "tb_lote_transp_item_nodo")
@Getter
@Setter
public class LoteTransporteItemNodo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "co_seq_lote_transp_item_nodo")
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_lote_transp_item")
	private LoteTransporteItem loteTransporteItem;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_nodo")
	private Node nodo;

	/**
	 * A raw Integer with no BooleanIntegerConverter, so callers compare numbers themselves, and
	 * the wrapper type means it can be null.
	 */
	@Column(name = "st_enviado")
	private Integer stEnviado;
}
