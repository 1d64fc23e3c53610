/*
 * Maps a lotação, the AtorPapel subtype that places a professional in a health unit, with a team
 * and a Cbo. Under joined inheritance its row shares its key with the AtorPapel row through
 * co_ator_papel. Each foreign key is mapped twice: a lazy association that writes the column, and
 * a read-only Long that exposes the id.
 */
package br.ufsc.bridge.pec.model.lotacao;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrimaryKeyJoinColumn;

import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@PrimaryKeyJoinColumn(name = "co_ator_papel")
@Getter
@Setter
public class Lotacao extends AtorPapel {

	/**
	 * Read-only view of the primary key column; it holds the same value as the inherited id.
	 */
	@Column(name = "co_ator_papel", insertable = false, updatable = false)
	private Long lotacaoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_profissional")
	private Profissional profissional;

	@Column(name = "co_profissional", insertable = false, updatable = false)
	private Long profissionalId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_unidade_saude")
	private UnidadeSaude unidadeSaude;

	@Column(name = "co_unidade_saude", insertable = false, updatable = false)
	private Long unidadeSaudeId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_equipe")
	private Equipe equipe;

	@Column(name = "co_equipe", insertable = false, updatable = false)
	private Long equipeId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_cbo")
	private Cbo cbo;

	@Column(name = "co_cbo", insertable = false, updatable = false)
	private Long cboId;

	private String codigoUnico;

	private Instant dataDesativacao;

	private Boolean importada;

	private Boolean atualizaPerfil;

	private Boolean registroAtivoAgendaOnline;

	@Enumerated(EnumType.STRING)
	private SituacaoSincronizacaoAgendaOnlinePec situacaoSincronizacao;

	public Lotacao() {
		// Every new instance starts as LOTACAO, so code that builds one never sets tipo. Fields
		// are filled after the constructor, so a loaded row keeps its stored value.
		setTipo(TipoAtorPapel.LOTACAO);
	}

	/** A lotação is an access of its professional's own: he is its owner too. */
	public void setProfissional(Profissional profissional) {
		// Also setting the inherited owner keeps co_owner and co_profissional on the same
		// professional. Lombok generates no setter where one is written, so this is the only
		// setter for profissional.
		this.profissional = profissional;
		setOwner(profissional);
	}
}
