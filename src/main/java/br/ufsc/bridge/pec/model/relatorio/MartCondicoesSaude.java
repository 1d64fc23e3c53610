/*
 * Maps tb_mart_condicoes_saude, with one row per coFatCidadaoPec key, holding Integer st columns,
 * dsVigenciaBolsaFamilia, several latest-event dates and the latest weight, height and pressure
 * readings. The dates use the DATE temporal type, so any time of day set on a java.util.Date is
 * dropped on write.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_mart_condicoes_saude")
@Getter
@Setter
public class MartCondicoesSaude {

	/**
	 * The citizen key is also the primary key, so this mapping admits one row per key and has no
	 * generator.
	 */
	@Id
	private Long coFatCidadaoPec;

	private Integer stLookupEtl;

	private Integer stDiabetes;

	private Integer stHipertensao;

	private Integer stIdoso;

	private Integer stDesenvolvimentoInfantil;

	private Integer stSaudeBucal;

	private Integer stSaudeMulher;

	private Integer stGestantePuerpera;

	private String dsVigenciaBolsaFamilia;

	@Temporal(TemporalType.DATE)
	private Date dtUltimoAtendimento;

	@Temporal(TemporalType.DATE)
	private Date dtUltimoAtendMedico;

	@Temporal(TemporalType.DATE)
	private Date dtUltimoAtendEnfermagem;

	@Temporal(TemporalType.DATE)
	private Date dtUltimoAtendOdonto;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaVisita;

	private Double nuUltimoPeso;

	private Double nuUltimaAltura;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaMedicaoPeso;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaMedicaoAltura;

	/**
	 * Held as a String while weight and height are Double, so this class neither parses nor
	 * compares it numerically.
	 */
	private String nuUltimaPressaoArterial;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaMedicaoPa;
}
