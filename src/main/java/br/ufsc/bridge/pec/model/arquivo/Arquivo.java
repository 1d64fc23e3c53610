/*
 * Persists a stored file's metadata: its name, content type, hash, uuid, creation instant and
 * validity date.
 */
package br.ufsc.bridge.pec.model.arquivo;

import java.time.Instant;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Arquivo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A LocalDate with no time zone, unlike the Instant that records creation.
	 */
	private LocalDate dataValidade;

	private String uuid;

	private String nome;

	private String contentType;

	private String hash;

	private Instant dataCriacao;
}
