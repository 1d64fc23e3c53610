/*
 * Persists a generated file owned by a Usuario, holding its bytes together with an identifier, a
 * format of PDF or CSV, a processing status and the instant generation began.
 */
package br.ufsc.bridge.pec.model.arquivo;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.usuario.Usuario;

@Entity
@Getter
@Setter
public class ArquivoTemporario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	/**
	 * This enum and the two below are stored by constant name, so renaming any of their constants
	 * breaks rows already saved.
	 */
	@Enumerated(EnumType.STRING)
	private ArquivoTemporarioIdentificadorEnum identificador;

	@Enumerated(EnumType.STRING)
	private ArquivoTemporarioFormatoEnum formato;

	@Enumerated(EnumType.STRING)
	private ArquivoTemporarioStatusEnum status;

	/**
	 * The whole file content lives in this field of the entity.
	 */
	private byte[] arquivo;

	private Instant dataInicioGerado;
}
