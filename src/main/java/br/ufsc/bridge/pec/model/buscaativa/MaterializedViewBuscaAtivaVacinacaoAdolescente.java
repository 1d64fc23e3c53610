/*
 * Maps a row of the adolescent view: the citizen and dose data come through dados, plus a lateness
 * flag.
 */
package br.ufsc.bridge.pec.model.buscaativa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MaterializedViewBuscaAtivaVacinacaoAdolescente {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private BuscaAtivaVacinacaoDados dados;

	private Boolean stAtrasada;
}
