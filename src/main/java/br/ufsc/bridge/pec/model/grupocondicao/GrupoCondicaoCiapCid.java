/*
 * Ties a condition group to Ciap and Cid10 entries, with a caller-supplied key. Each foreign key
 * is mapped twice: a lazy association that writes the column, and a read-only Long on the same
 * column, so the id can be read or filtered on without loading the related row. To change a link,
 * set the association; the Long field is never written.
 */
package br.ufsc.bridge.pec.model.grupocondicao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoCondicaoCiapCid {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "grupo_condicao_id")
	private GrupoCondicao grupoCondicao;

	@Column(name = "grupo_condicao_id", insertable = false, updatable = false)
	private Long idGrupoCondicao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ciap_id")
	private Ciap ciap;

	@Column(name = "ciap_id", insertable = false, updatable = false)
	private Long idCiap;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cid10_id")
	private Cid10 cid10;

	@Column(name = "cid10_id", insertable = false, updatable = false)
	private Long idCid10;
}
