/*
 * Maps a referral row of a dental attendance, holding the record uuid and lazy links to risk
 * classification, DimensaoPrioridadeCuidado, a referral-guide CBO, CID-10, a CIAP link named
 * dimensaoCiap2, and an EspecialidadeSisreg entity from the br.gov.bradebex.esus.model.res
 * package. The record is tied only by the nuUuidFicha string, as in
 * FatoAtendIndividualEncaminhamentos.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCiap;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCid10;
import br.ufsc.bridge.pec.model.relatorio.DimensaoClassificacaoRiscoEncaminhamento;
import br.ufsc.bridge.pec.model.relatorio.cuidadocompartilhado.DimensaoPrioridadeCuidado;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendOdontoEncaminhamentos {

	@Id
	private Long id;

	private String nuUuidFicha;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoClassificacaoRiscoEncaminhamento dimensaoClassificacaoRiscoEncaminhamento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoPrioridadeCuidado dimensaoPrioridadeCuidado;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCboGuiaEncaminhamento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10;

	/**
	 * The default join column is named from this field, so its 2 suffix is part of the mapped
	 * column name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCiap dimensaoCiap2;

	/**
	 * This link crosses into another model package, so that entity must be in the same persistence
	 * unit for the mapping to load.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private EspecialidadeSisreg especialidadeSisreg;
}
