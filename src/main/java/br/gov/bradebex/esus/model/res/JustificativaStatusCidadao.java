/*
 * Maps one status-change record for a Cidadao, linking the AtorPapel and the Usuario involved,
 * with a descricao, the new status and a date. References load lazily, and the database generates
 * the id.
 */
package br.gov.bradebex.esus.model.res;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import lombok.Getter;
import lombok.Setter;

/**
 * Why a citizen's record was made active ([statusCidadao] true) or inactive (false).
 */
@Entity
@Getter
@Setter
public class JustificativaStatusCidadao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	/**
	 * Despite its name, this references AtorPapel, so any query on it joins that table rather than
	 * Lotacao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtorPapel lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	private String descricao;

	/**
	 * A Boolean object, so besides true and false the column can also hold null.
	 */
	private Boolean statusCidadao;

	private Date dataJustificativa;
}
