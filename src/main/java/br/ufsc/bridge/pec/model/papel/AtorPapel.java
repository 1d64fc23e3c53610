/*
 * Base entity for every role a professional can hold, using joined inheritance: each subtype keeps
 * its own table, keyed by this table's id. tipo holds a TipoAtorPapel by constant name; for
 * example, Lotacao's constructor sets it to LOTACAO. The owner is mapped both as a lazy
 * association and as a read-only ownerId on co_owner.
 */
package br.ufsc.bridge.pec.model.papel;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Getter
@Setter
public class AtorPapel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_owner")
	private Profissional owner;

	@Column(name = "co_owner", insertable = false, updatable = false)
	private Long ownerId;

	@Enumerated(EnumType.STRING)
	private TipoAtorPapel tipo;

	private String moduloInicial;

	/**
	 * Written through BooleanIntegerConverter, so the column holds an integer; stAtivo maps the
	 * same column read-only, for queries on the raw value.
	 */
	@Column(name = "st_ativo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean ativo;

	@Column(name = "st_ativo", insertable = false, updatable = false)
	private Integer stAtivo;
}
