/*
 * Persists a Usuario's audit processing request with its request, start and end instants, a status
 * and the resulting CSV bytes.
 */
package br.ufsc.bridge.pec.model.auditoria;

import java.time.Instant;

import javax.persistence.Entity;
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
public class AuditoriaProcesso {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	private Instant solicitado;

	private Instant inicio;

	private Instant fim;

	/**
	 * Status is free text rather than an enum, so nothing here limits which values can be stored.
	 */
	private String status;

	private byte[] csv;
}
