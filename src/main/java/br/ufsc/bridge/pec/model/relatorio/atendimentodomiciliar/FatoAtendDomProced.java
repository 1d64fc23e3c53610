/*
 * Maps one procedure row of a home-care record, linking lazily to its FatoAtendimentoDomiciliar
 * and to a DimensaoProcedimento. The id has no generator and must be assigned.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar;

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
public class FatoAtendDomProced {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoAtendimentoDomiciliar fatoAtendimentoDomiciliar;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimento;
}
