/*
 * JPA entity, a subtype of AtorPapel, tying an internship to a professional, a Cbo, a team and a
 * health unit, all loaded lazily, plus a supervising lotação and start and end dates of validity.
 */
package br.ufsc.bridge.pec.model.estagio;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Estagio extends AtorPapel {

	/**
	 * Maps the id column a second time as read-only, so JPA never writes that column through this
	 * field.
	 */
	@Column(name = "id", insertable = false, updatable = false)
	private Long estagioId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "profissional_id")
	private Profissional profissional;

	/**
	 * Each Id field mirrors the foreign key of the association above it without initializing the
	 * lazy proxy; only the association is written, so set that to change the link.
	 */
	@Column(name = "profissional_id", insertable = false, updatable = false)
	private Long profissionalId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cbo_id")
	private Cbo cbo;

	@Column(name = "cbo_id", insertable = false, updatable = false)
	private Long cboId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "equipe_id")
	private Equipe equipe;

	@Column(name = "equipe_id", insertable = false, updatable = false)
	private Long equipeId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "unidade_saude_id")
	private UnidadeSaude unidadeSaude;

	@Column(name = "unidade_saude_id", insertable = false, updatable = false)
	private Long unidadeSaudeId;

	/**
	 * Without a JoinColumn, the provider's default column naming decides the foreign key column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoSupervisora;

	private LocalDate dataInicioVigencia;

	private LocalDate dataFimVigencia;
}
