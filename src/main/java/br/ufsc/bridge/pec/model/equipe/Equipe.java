/*
 * JPA entity for a team, linked lazily to its team type and health unit, with a lowercase
 * unaccented copy of the name kept in nomeFiltro by a lifecycle callback run before every insert
 * and update.
 */
package br.ufsc.bridge.pec.model.equipe;

import java.util.Locale;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Equipe {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	@QueryEmbedded
	private String ine;

	private String area;

	private String codigoUnico;

	private Boolean ativo;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_equipe_id")
	private TipoEquipe tipoEquipe;

	/**
	 * Reads the same foreign key column as tipoEquipe without loading it; being neither insertable
	 * nor updatable, setting it changes nothing in the database, so reassign tipoEquipe instead.
	 */
	@Column(name = "tipo_equipe_id", insertable = false, updatable = false)
	private Long idTipoEquipe;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "unidade_saude_id")
	private UnidadeSaude unidadeSaude;

	@Column(name = "unidade_saude_id", insertable = false, updatable = false)
	private Long unidadeSaudeId;

	@PrePersist
	@PreUpdate
	void atualizarFiltros() {
		// Locale.ROOT keeps lowercasing independent of the server locale; a null nome clears
		// nomeFiltro.
		nomeFiltro = nome == null ? null : StringQueryExtensions.unaccent(nome).toLowerCase(Locale.ROOT);
	}
}
