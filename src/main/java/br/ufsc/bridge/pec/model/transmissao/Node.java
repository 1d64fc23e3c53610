/*
 * Destination server row in tb_nodo, with a name, a hostname, an active flag and the result and
 * time of a connection test.
 */
package br.ufsc.bridge.pec.model.transmissao;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_nodo")
@Getter
@Setter
public class Node {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "co_nodo")
	private Long id;

	@Column(name = "ds_nome")
	private String name;

	@Column(name = "no_servidor")
	private String hostname;

	/**
	 * Writable Boolean of st_ativo through BooleanIntegerConverter. stAtivo below is the read-only
	 * raw number of the same column, updated only when the row is reloaded.
	 */
	@Column(name = "st_ativo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean ativo;

	@Column(name = "st_ativo", insertable = false, updatable = false)
	private Integer stAtivo;

	/**
	 * Unlike ativo, this Boolean has no converter.
	 */
	private Boolean statusConexao;

	private Instant dataTesteConexao;
}
