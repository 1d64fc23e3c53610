/*
 * Maps the rl_atend_tipo_servico join table, whose key is the pair of raw ids. The Atendimento and
 * TipoServico associations reuse those same columns read-only, so a row is written by setting
 * idAtendimento and idTipoServico.
 */
package br.gov.bradebex.esus.model.res;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "rl_atend_tipo_servico")
@IdClass(RlAtendTipoServico.Pk.class)
@Getter
@Setter
public class RlAtendTipoServico {

	@Id
	@Column(name = "atendimento_id")
	private Long idAtendimento;

	@Id
	@Column(name = "tipo_servico_id")
	private Long idTipoServico;

	/**
	 * Marked non-insertable and non-updatable because atendimento_id is already written by
	 * idAtendimento; setting only this field stores nothing.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_id", insertable = false, updatable = false)
	private Atendimento atendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_servico_id", insertable = false, updatable = false)
	private TipoServico tipoServico;

	/**
	 * The key class for IdClass, whose field names and types must match the two Id fields. Lombok
	 * supplies value equality for identity lookups.
	 */
	@Getter
	@Setter
	@EqualsAndHashCode
	public static class Pk implements Serializable {

		private Long idAtendimento;

		private Long idTipoServico;
	}
}
