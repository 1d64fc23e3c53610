/*
 * Maps a referral row of an individual attendance, keyed to its record only by the nuUuidFicha
 * string, with lazy links to a risk classification and a DimensaoPrioridadeCuidado taken from the
 * cuidadocompartilhado package.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoindividual;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoClassificacaoRiscoEncaminhamento;
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendIndividualEncaminhamentos {

	@Id
	private Long id;

	/**
	 * A plain string, not an association, so JPA does not enforce that a matching record exists.
	 */
	private String nuUuidFicha;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoClassificacaoRiscoEncaminhamento dimensaoClassificacaoRiscoEncaminhamento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoPrioridadeCuidado dimensaoPrioridadeCuidado;
}
