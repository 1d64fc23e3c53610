/*
 * Maps a JPA entity with one row per coFatCidadaoPec, holding DATE-typed java.util.Date fields and
 * Integer counters. Integer wrappers read null for NULL columns, so check counters before doing
 * arithmetic or unboxing.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MartDesenvInfantil {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtProximaExpiracao;

	@Temporal(TemporalType.DATE)
	private Date dt30DiasVida;

	@Temporal(TemporalType.DATE)
	private Date dt6MesesVida;

	@Temporal(TemporalType.DATE)
	private Date dtPrimeiraConsulta;

	@Temporal(TemporalType.DATE)
	private Date dtPrimeiraConsultaPresencial;

	@Temporal(TemporalType.DATE)
	private Date dtPrimeiraVisita;

	@Temporal(TemporalType.DATE)
	private Date dtPrimeiraVisitaAcsTacs;

	@Temporal(TemporalType.DATE)
	private Date dtSegundaVisita;

	@Temporal(TemporalType.DATE)
	private Date dtSegundaVisitaAcsTacs;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaSuplementacaoVitA;

	private Integer nuConsultasAte24m;

	private Integer nuDosesVitA6a11m;

	private Integer nuDosesVitA12a23m;

	private Integer nuDosesVitA24a59m;

	private Integer nuMedicoesPesoAltura24m;

	private Integer nuVisitasDom24m;
}
