/*
 * Records one access attempt by a user: the Instant it happened, the ip, locality and client
 * texts, and whether it succeeded. The user is loaded lazily, and the id is assigned by the
 * database.
 */
package br.ufsc.bridge.pec.model.historicoacesso;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.usuario.Usuario;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class HistoricoAcesso {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	private Instant data;

	private String ip;

	private String localidade;

	private String cliente;

	private Boolean sucesso;
}
