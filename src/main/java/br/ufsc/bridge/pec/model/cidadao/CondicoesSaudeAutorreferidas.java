/*
 * Stores one citizen's self-reported health answers as nullable Boolean flags, plus up to three
 * free-text conditions. It links lazily to the Cidadao and to a PerguntaDetalhe answer for
 * self-reported weight. Many rows may point to the same citizen.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.cds.PerguntaDetalhe;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CondicoesSaudeAutorreferidas {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	/**
	 * Boolean wrappers keep null distinct from false, so a missing answer is not read as a no; the
	 * same holds for every st* flag below.
	 */
	private Boolean stGestante;

	@ManyToOne(fetch = FetchType.LAZY)
	private PerguntaDetalhe pesoAutorreferido;

	private Boolean stFumante;

	private Boolean stUsoAlcool;

	private Boolean stUsoOutrasDrogas;

	private Boolean stPlantasMedicinais;

	private Boolean stPraticasComplementares;

	private Boolean stHipertensaoArterial;

	private Boolean stDiabetes;

	private Boolean stDoencaCardiaca;

	private Boolean stDoencaRespiratoria;

	private Boolean stHanseniase;

	private Boolean stTuberculose;

	private Boolean stProblemaSaudeMental;

	private Boolean stProblemaRins;

	private Boolean stDerrame;

	private Boolean stInfarto;

	private Boolean stCancer;

	private Boolean stInternacaoUltimos12Meses;

	private Boolean stAcamado;

	private Boolean stDomiciliar;

	private String condicaoSaude1;

	private String condicaoSaude2;

	private String condicaoSaude3;
}
