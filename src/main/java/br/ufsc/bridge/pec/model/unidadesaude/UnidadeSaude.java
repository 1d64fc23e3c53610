/*
 * Health unit entity holding identifiers, contacts, an address, a type and subtype, and a
 * nomeFiltro kept in step with nome. tipo is the writable lazy link on co_tipo, and tipoId is its
 * read-only mirror. localidadeId comes from a subquery run when the unit loads. It has no setter
 * and is null when no address row matches.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import java.util.Locale;

import javax.persistence.CascadeType;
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

import org.hibernate.annotations.Formula;

import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class UnidadeSaude {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String cnes;

	private String nome;

	private String nomeFiltro;

	private String cnpj;

	private String email;

	private String fax;

	private String telefone1;

	private String telefone2;

	private Boolean ativo;

	private Boolean isReseted;

	/**
	 * Starts as a new Endereco and cascades every operation, so persisting or removing the unit
	 * does the same to its address.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	private Endereco endereco = new Endereco();

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_tipo")
	private TipoUnidadeSaude tipo;

	/**
	 * Read-only mirror of co_tipo; set tipo to change it.
	 */
	@Column(name = "co_tipo", insertable = false, updatable = false)
	private Long tipoId;

	@ManyToOne(fetch = FetchType.LAZY)
	private SubtipoUnidadeSaude subtipo;

	/** The municipality of the unit's address, where the CNES import writes it. */
	@Formula("(select e.municipio_id from endereco e where e.id = endereco_id)")
	@Setter(AccessLevel.NONE)
	private Long localidadeId;

	/**
	 * nomeFiltro is overwritten from nome on every insert and dirty update, so setting it directly
	 * has no lasting effect.
	 */
	@PrePersist
	@PreUpdate
	void atualizarFiltros() {
		nomeFiltro = filtro(nome);
	}

	private static String filtro(String value) {
		// Null stays null, and Locale.ROOT keeps the lower-casing independent of the default
		// locale.
		return value == null ? null : StringQueryExtensions.unaccent(value).toLowerCase(Locale.ROOT);
	}
}
