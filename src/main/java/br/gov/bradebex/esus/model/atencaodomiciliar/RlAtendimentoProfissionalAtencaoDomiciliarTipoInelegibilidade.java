/*
 * Join row linking one AtendimentoProfissionalAtencaoDomiciliar to one TipoMotivoInegibilidade. It
 * is modelled as its own entity with a generated id, so one attendance can carry several reasons.
 */
package br.gov.bradebex.esus.model.atencaodomiciliar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/** The default table name is longer than PostgreSQL's 63 characters, so it is shortened as the code's rl_atend_* tables are. */
@Entity
@Table(name = "rl_atend_prof_ad_tipo_inelegibilidade")
@Getter
@Setter
public class RlAtendimentoProfissionalAtencaoDomiciliarTipoInelegibilidade {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissionalAtencaoDomiciliar atendimentoProfissionalAtencaoDomiciliar;

	/**
	 * The default join column comes from this field name, tipoInelegibilidade, not from the target
	 * type TipoMotivoInegibilidade.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private TipoMotivoInegibilidade tipoInelegibilidade;
}
