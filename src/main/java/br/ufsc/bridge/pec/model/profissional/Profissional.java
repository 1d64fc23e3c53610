/*
 * Maps a professional's personal data, council registration and user account, and keeps nomeFiltro
 * in step with the displayed name. getNome picks the social or civil name. Before each insert or
 * update, atualizarFiltros stores that name without accents and in lower case, which is the form
 * the text filters match against.
 */
package br.ufsc.bridge.pec.model.profissional;

import java.time.LocalDate;
import java.util.Locale;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.enums.Sexo;
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Profissional {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nomeCivil;

	private String nomeSocial;

	private String nomeFiltro;

	@QueryEmbedded
	private String cpf;

	@QueryEmbedded
	private String cns;

	private String email;

	private String telefoneResidencial;

	private LocalDate dataNascimento;

	@Enumerated(EnumType.STRING)
	private Sexo sexo;

	/**
	 * CascadeType.ALL means saving, merging or removing the professional does the same to its
	 * address.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	private Endereco endereco;

	@ManyToOne(fetch = FetchType.LAZY)
	private ConselhoClasse conselhoClasse;

	private String numeroConselhoClasse;

	@ManyToOne(fetch = FetchType.LAZY)
	private UF ufEmissoraConselhoClasse;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	/**
	 * The name shown for the professional: the social name when there is one, else the civil name.
	 */
	public String getNome() {
		// A social name made only of spaces counts as absent, so the civil name is used.
		return nomeSocial != null && !nomeSocial.isBlank() ? nomeSocial : nomeCivil;
	}

	@PrePersist
	@PreUpdate
	void atualizarFiltros() {
		// Runs on both events, so editing either name also refreshes nomeFiltro; for example,
		// "José" is stored as "josé" with the accent stripped, giving "jose".
		nomeFiltro = filtro(getNome());
	}

	private static String filtro(String value) {
		return value == null ? null : StringQueryExtensions.unaccent(value).toLowerCase(Locale.ROOT);
	}
}
