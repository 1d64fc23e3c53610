/*
 * Maps a problem row of a dental attendance, holding only an assigned id and lazy links to CIAP,
 * CID-10, situation, and start and end DimensaoTempo. Unlike FatoAtendIndividualProblemas, it
 * carries no uuid or citizen columns, so the shown mapping gives no way to tie it to a record.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10;
import br.ufsc.bridge.pec.model.relatorio.DimensaoSituacaoProblema;
import br.ufsc.bridge.pec.model.relatorio.DimensaoTempo;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendOdontoProblemas {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCiap dimensaoCiap;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoSituacaoProblema dimensaoSituacaoProblema;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempoInicioProblema;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempoFimProblema;
}
