/*
 * Maps a medication row of a dental attendance, holding the record uuid, citizen CPF and CNS, two
 * Boolean flags, a Long duracao, and lazy links to CATMAT, dose frequency, its unit of measure,
 * treatment duration and administration route. It adds dimensaoCatmat and duracao to the shape of
 * FatoAtendIndividualMedicamentos.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.DimensaoCatmat;
import br.ufsc.bridge.pec.model.relatorio.DimensaoDoseFrequencia;
import br.ufsc.bridge.pec.model.relatorio.DimensaoDoseFrequenciaMedida;
import br.ufsc.bridge.pec.model.relatorio.DimensaoDuracaoTratamentoMedicamento;
import br.ufsc.bridge.pec.model.relatorio.DimensaoViaAdministracao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendOdontoMedicamentos {

	@Id
	private Long id;

	private String nuUuidFicha;

	private String nuCpfCidadao;

	private String nuCns;

	private Boolean doseUnica;

	private Boolean usoContinuo;

	/**
	 * Stored beside the treatment-duration link, and nothing in the mapping checks that the two
	 * agree. It reads null when the column is NULL.
	 */
	private Long duracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCatmat dimensaoCatmat;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoDoseFrequencia dimensaoDoseFrequencia;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoDoseFrequenciaMedida dimensaoDoseFrequenciaMedida;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoDuracaoTratamentoMedicamento dimensaoDuracaoTratamentoMedicamento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoViaAdministracao dimensaoViaAdministracao;
}
