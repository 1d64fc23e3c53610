/*
 * Maps a notification topic of a TipoTopicoNotificacao, to which Lotacao rows subscribe through
 * InscricaoTopicoNotificacao.
 */
package br.gov.bradebex.esus.model.res.notificacao;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TopicoNotificacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoTopicoNotificacao tipoTopico;

	/** The id of the record that the topic is about (a regulation, a shared care), in its module. */
	private Long codigoTopicoExterno;

	/**
	 * A zone-free point in time; nothing here stamps it on insert, so the caller sets it.
	 */
	private Instant dataCriacao;
}
