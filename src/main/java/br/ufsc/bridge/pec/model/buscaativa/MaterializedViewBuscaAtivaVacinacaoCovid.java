/*
 * Maps a row of the Covid view: the citizen and dose data come through dados, plus the date the
 * vaccine was applied.
 */
package br.ufsc.bridge.pec.model.buscaativa;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MaterializedViewBuscaAtivaVacinacaoCovid {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private BuscaAtivaVacinacaoDados dados;

	private LocalDate dataAplicacaoVacina;
}
