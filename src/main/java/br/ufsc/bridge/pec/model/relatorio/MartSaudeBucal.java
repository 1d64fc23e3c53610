/*
 * Maps a JPA entity keyed by coFatCidadaoPec that holds four DATE-typed dates and two Integer
 * counters. Lombok generates the accessors, and the implicit no-argument constructor meets the JPA
 * requirement.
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
public class MartSaudeBucal {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtPrimeiraConsulta;

	@Temporal(TemporalType.DATE)
	private Date dtTratamentoConcluido;

	@Temporal(TemporalType.DATE)
	private Date dtEscovacaoSupervisionadaAc;

	@Temporal(TemporalType.DATE)
	private Date dtUltTratRestAtraumatico;

	/**
	 * The counters are wrappers and read null, not zero, when the column is NULL.
	 */
	private Integer nuProcedimentosPreventivos;

	private Integer nuExodontiasDentes;
}
