/*
 * Maps one set of measurements and physical-exam notes taken during an AtendimentoProfissional.
 * Every reading is a separate nullable column, so a row can hold any subset of them, and
 * TipoGlicemia qualifies valorGlicemia through a lazy reference.
 */
package br.gov.bradebex.esus.model.res;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Medicao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private Date dataHorario;

	private Date dum;

	/**
	 * A Boolean object, so it can also be null when the caller never sets it.
	 */
	private Boolean medicaoAnterior;

	private String perimetroPanturrilha;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoGlicemia tipoGlicemia;

	/**
	 * Readings from here down are stored as String, so this mapping checks no number format, range
	 * or unit; any parsing must happen where they are read.
	 */
	private String valorAltura;

	private String valorAlturaUterina;

	private String valorCircunferenciaAbdominal;

	private String valorFrequenciaCardiaca;

	private String valorFrequenciaRespiratoria;

	private String valorGlicemia;

	private String valorImc;

	private String valorPerimetroCefalico;

	private String valorPeso;

	private String valorPressaoArterial;

	private String valorSaturacaoO2;

	private String valorTemperatura;

	/**
	 * A second fetal value has its own column, so two separate readings can be kept side by side.
	 */
	private String valorBatimentoCardiacoFetal;

	private String valorBatimentoCardiacoFetal2;

	private String valorVacinacaoEmDia;

	/**
	 * Each grip value has a matching unidade field, so a value must be read together with its unit
	 * to compare it with another.
	 */
	private String valorForcaMuscMaoDireita;

	private String unidadeForcaMuscMaoDireita;

	private String valorForcaMuscMaoEsquerda;

	private String unidadeForcaMuscMaoEsquerda;

	private String exameFisicoPele;

	private String exameFisicoOlhoDireito;

	private String exameFisicoOlhoEsquerdo;

	private String exameFisicoOuvidoDireito;

	private String exameFisicoOuvidoEsquerdo;

	private String exameFisicoMembroInfDireito;

	private String exameFisicoMembroInfEsquerdo;
}
