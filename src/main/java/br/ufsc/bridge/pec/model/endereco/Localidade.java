/*
 * Place lookup with an assigned id, name, filter name, ibge code and cep8, linked to its UF and
 * TipoLocalidade.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "localidade")
@Getter
@Setter
public class Localidade {

	@Id
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	private String ibge;

	private String cep8;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "uf_id")
	private UF uf;

	/**
	 * The uf_id column is mapped twice: writes go only through uf, and coUf is a read-only copy
	 * that gives the id without loading the lazy UF. It reflects the database only after a load or
	 * refresh, not a newly set uf.
	 */
	@Column(name = "uf_id", insertable = false, updatable = false)
	private Long coUf;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_localidade_id")
	private TipoLocalidade tipoLocalidade;

	/**
	 * Same double mapping for tipo_localidade_id: writes go through tipoLocalidade, and this
	 * read-only id avoids a lazy load.
	 */
	@Column(name = "tipo_localidade_id", insertable = false, updatable = false)
	private Long tipoLocalidadeId;
}
