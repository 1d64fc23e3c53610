/*
 * Links one FatoAtendimentoOdonto to one DimensaoProcedimento, so several rows can attach
 * different procedures to the same record; both references load lazily.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendOdontoProced {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoAtendimentoOdonto fatoAtendimentoOdonto;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimento;
}
