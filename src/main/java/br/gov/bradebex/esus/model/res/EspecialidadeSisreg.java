/*
 * Maps a lookup row with a descricao, a separate descricaoFiltro and an optional lazy link to
 * TipoEncamOdonto.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.odonto.TipoEncamOdonto;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EspecialidadeSisreg {

	/**
	 * The id is not generated, so the caller must set it before persisting.
	 */
	@Id
	private Long id;

	private String descricao;

	private String descricaoFiltro;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoEncamOdonto tipoEncaminhamentoOdonto;
}
