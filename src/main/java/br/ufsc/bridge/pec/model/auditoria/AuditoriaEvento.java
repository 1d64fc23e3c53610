/*
 * Persists one audit event: when it happened, its type, the kind and code of the affected record,
 * free-text details and the acting Usuario.
 */
package br.ufsc.bridge.pec.model.auditoria;

import java.time.Instant;

import javax.persistence.Column;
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
public class AuditoriaEvento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Instant dataEvento;

	/**
	 * Both enums are stored by constant name, so renaming one of their constants breaks events
	 * already saved.
	 */
	@Enumerated(EnumType.STRING)
	private AuditoriaEventosTipoEnum tipo;

	@Enumerated(EnumType.STRING)
	private AuditoriaEventosTipoRegistroAfetadoEnum tipoRegistroAfetado;

	/**
	 * Held as a string, so record keys of any kind fit; it is read together with
	 * tipoRegistroAfetado.
	 */
	private String codigoRegistroAfetado;

	@Column(columnDefinition = "text")
	private String detalhes;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;
}
