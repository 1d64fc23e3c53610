/*
 * Maps a JPA vaccination entity holding citizen identifiers, nuAtendimento, two nullable Boolean
 * flags and lazy links to DimensaoCondicaoMaternal and DimensaoTipoOrigemDadoTransp.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoVacinacao {

	@Id
	private Long id;

	private String uuidFicha;

	private Long nuAtendimento;

	private String cns;

	private String cpf;

	private Long coFatCidadaoPec;

	/**
	 * Boolean wrappers read null when the column is NULL, and unboxing that null throws
	 * NullPointerException.
	 */
	private Boolean viajante;

	private Boolean comunicanteHanseniase;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCondicaoMaternal dimensaoCondicaoMaternal;

	/**
	 * This Long field is the only writable mapping of co_dim_tipo_origem_dado_transp. The
	 * association below reads the same column read-only, so changing the origin means setting this
	 * id, not the object.
	 */
	@Column(name = "co_dim_tipo_origem_dado_transp")
	private Long idDimensaoTipoOrigemDadoTransp;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_tipo_origem_dado_transp", insertable = false, updatable = false)
	private DimensaoTipoOrigemDadoTransp dimensaoTipoOrigemDadoTransp;
}
