/*
 * Maps one JPA row per vaccine entry, linked many-to-one to its FatoVacinacao and to many
 * dimension entities, plus lot, protocol and flag columns. Five foreign keys are mapped twice:
 * once as a Long field that JPA inserts and updates, and once as a lazy association on the same
 * column, marked insertable and updatable false, which is read only. Code that writes these rows
 * must set the Long ids. Readers can use either side, and reading the id side avoids loading the
 * linked row.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoVacinacaoVacina {

	@Id
	private Long id;

	/**
	 * Writes the parent link. Setting fatoVacinacao instead leaves co_fat_vacinacao unchanged, and
	 * changing this id does not refresh the association already held in memory.
	 */
	@Column(name = "co_fat_vacinacao")
	private Long idFatoVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_fat_vacinacao", insertable = false, updatable = false)
	private FatoVacinacao fatoVacinacao;

	/**
	 * The same pattern repeats for the next four pairs: the Long field owns the column and the
	 * paired association is a read-only view of it.
	 */
	@Column(name = "co_dim_imunobiologico")
	private Long idDimensaoImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_imunobiologico", insertable = false, updatable = false)
	private DimensaoImunobiologico dimensaoImunobiologico;

	@Column(name = "co_dim_dose_imunobiologico")
	private Long idDimensaoDoseImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_dose_imunobiologico", insertable = false, updatable = false)
	private DimensaoDoseImunobiologico dimensaoDoseImunobiologico;

	@Column(name = "co_dim_tipo_ficha")
	private Long idDimensaoTipoFicha;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_tipo_ficha", insertable = false, updatable = false)
	private DimensaoTipoFicha dimensaoTipoFicha;

	@Column(name = "co_dim_tempo_vacina_aplicada")
	private Long idDimensaoTempoVacinaAplicada;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_tempo_vacina_aplicada", insertable = false, updatable = false)
	private DimensaoTempo dimensaoTempoVacinaAplicada;

	@Column(name = "co_dim_estrategia_vacinacao")
	private Long idEstrategiaVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dim_estrategia_vacinacao", insertable = false, updatable = false)
	private DimensaoEstrategiaVacinacao dimensaoEstrategiaVacinacao;

	/**
	 * Shares the DimensaoTempo type with dimensaoTempoVacinaAplicada but maps its own default join
	 * column, named from this field. It is written through the association itself.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	/**
	 * A second DimensaoCbo link. Because its default join column comes from the field name, it
	 * stays separate from dimensaoCbo, and renaming either field changes the column it maps.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCboPrescritor;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoGrupoAtendimento dimensaoGrupoAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoImunobiologicoFabricante dimensaoImunobiologicoFabricante;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCid10 dimensaoCid10MotivoIndicacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoViaAdministracaoVacina dimensaoViaAdministracaoVacina;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoLocalAplicacaoVacina dimensaoLocalAplicacaoVacina;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoOrigem dimensaoTipoOrigem;

	private String nomeLote;

	/**
	 * These Boolean wrappers can be null as well as true or false, so test for null before
	 * unboxing.
	 */
	private Boolean isRegistroAnterior;

	private Boolean isAplicadoExterior;

	private Boolean stPesquisaClinica;

	private String anvisaProtocoloVersao;

	private String anvisaProtocoloEstudo;

	private String anvisaNumeroRegistro;
}
