/*
 * Entity for a vaccination rule of an EstrategiaVacinacao: the imunobiologico and dose it covers,
 * an optional FaixaEtariaVacinacao, a diasAprazamento count and versaoMaximaTransport. Rules link
 * into a chain through proximaRegraVacinal. As in the other entities, the id* fields are read-only
 * mirrors of the join columns, and the application sets the id.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RegraVacinalEstrategia {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_imunobiologico")
	private Imunobiologico imunobiologico;

	@Column(name = "co_imunobiologico", insertable = false, updatable = false)
	private Long idImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dose_imunobiologico")
	private DoseImunobiologico doseImunobiologico;

	@Column(name = "co_dose_imunobiologico", insertable = false, updatable = false)
	private Long idDoseImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_estrategia_vacinacao")
	private EstrategiaVacinacao estrategiaVacinacao;

	@Column(name = "co_estrategia_vacinacao", insertable = false, updatable = false)
	private Long idEstrategiaVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private FaixaEtariaVacinacao faixaEtariaVacinacao;

	private Integer diasAprazamento;

	/**
	 * Points to another row of this same table and loads lazily; null ends the chain, and walking
	 * the chain loads one row per step.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private RegraVacinalEstrategia proximaRegraVacinal;

	private Integer versaoMaximaTransport;
}
