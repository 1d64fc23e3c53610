/*
 * Fact for one participant in a collective activity. It links lazily to the FatoAtividadeColetiva
 * and FatoCidadaoPec and also to place, team, professional, CBO, time, shift, activity-type and
 * sex dimensions of its own. It also stores the participant's uuid, CPF, CNS, birth date, height,
 * weight and two yes/no flags.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtividadeColetivaParticipante {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoAtividadeColetiva fatoAtividadeColetiva;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoCidadaoPec fatoCidadaoPec;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoMunicipio dimensaoMunicipio;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTurno dimensaoTurno;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTipoAtividade dimensaoTipoAtividade;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoSexo dimensaoSexo;

	private String nuUuidFicha;

	private String nuCpfParticipante;

	private String nuCnsParticipante;

	private LocalDate dtNascimentoParticipante;

	/**
	 * Height and weight are nullable Doubles, so a missing measurement stays null instead of
	 * reading as zero, and unboxing that null throws NullPointerException.
	 */
	private Double nuAlturaParticipante;

	private Double nuPesoParticipante;

	/**
	 * Boolean wrappers let a row record true, false or no answer (null).
	 */
	private Boolean stPnctAbandonouGrupo;

	private Boolean stPnctCessouHabitoFumar;
}
