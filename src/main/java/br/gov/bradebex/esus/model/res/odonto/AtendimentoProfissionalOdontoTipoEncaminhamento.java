/*
 * Maps the join table behind AtendimentoProfissionalOdonto.tipoConduta as an entity of its own,
 * identified by the pair of dental attendance and referral type.
 */
package br.gov.bradebex.esus.model.res.odonto;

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
@Table(name = "atendimento_profissional_odonto_tipo_encaminhamento")
@IdClass(AtendimentoProfissionalOdontoTipoEncaminhamento.Pk.class)
@Getter
@Setter
public class AtendimentoProfissionalOdontoTipoEncaminhamento {

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_profissional_odonto_id")
	private AtendimentoProfissionalOdonto atendimentoProfissionalOdonto;

	@Id
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_encam_odonto_id")
	private TipoEncamOdonto tipoEncamOdonto;

	@Getter
	@Setter
	@EqualsAndHashCode
	public static class Pk implements Serializable {

		private Long atendimentoProfissionalOdonto;

		private Long tipoEncamOdonto;
	}
}
