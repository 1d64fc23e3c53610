/*
 * Maps the rl_atend_prof_conduta join table, whose key is the pair of AtendimentoProfissional and
 * CdsConduta. Each pair appears only once.
 */
package br.gov.bradebex.esus.model.res;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "rl_atend_prof_conduta")
@IdClass(RlAtendProfConduta.Pk.class)
@Getter
@Setter
public class RlAtendProfConduta {

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_profissional_id")
	private AtendimentoProfissional atendimentoProfissional;

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "conduta_id")
	private CdsConduta conduta;

	/**
	 * The key class required by IdClass. Its field names must match the two Id fields, and its
	 * types must match the ids of the referenced entities. The generated equals and hashCode let
	 * the persistence context find rows by value.
	 */
	@Getter
	@Setter
	@EqualsAndHashCode
	public static class Pk implements Serializable {

		private Long atendimentoProfissional;

		private Long conduta;
	}
}
