/*
 * Fact for one procedure attendance keyed by nuUuidFicha. It stores the citizen's CPF, CNS and
 * birth instant, the start of care, lazy links to citizen, procedure, CBO, place, professional and
 * glycaemia-type dimensions, two CIAP filter strings and the measured signs.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoProcedAtend {

	@Id
	private Long id;

	private String nuUuidFicha;

	private String nuCpfCidadao;

	private String nuCnsCidadao;

	private Instant dtNascimento;

	private Instant dtInicialAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoCidadaoPec fatoCidadaoPec;

	/**
	 * Lazy link to the FatoProcedimento row this attendance belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private FatoProcedimento fatoProcedimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoLocalAtendimento dimensaoLocalAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoGlicemia dimensaoTipoGlicemia;

	private String filtroCiapMotivoConsulta;

	private String filtroCiapPlano;

	/**
	 * Nullable wrappers are used throughout, Double for fractional values and Integer for whole
	 * ones such as pressure and saturation, so an unmeasured sign stays null and unboxing it
	 * throws NullPointerException.
	 */
	private Double nuPeso;

	private Double nuAltura;

	private Double nuPerimetroCefalico;

	private Double nuCircAbdominal;

	private Double nuPerimPanturrilha;

	private Integer nuPressaoSistolica;

	private Integer nuPressaoDiastolica;

	private Integer nuFreqRespiratoria;

	private Integer nuFreqCardiaca;

	private Double nuTemperatura;

	private Integer nuSaturacaoO2;

	private Integer nuGlicemia;
}
