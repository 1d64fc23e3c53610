/*
 * Links a Lotacao to a TopicoNotificacao, so one topic fans out to one row per subscribed lotação.
 */
package br.gov.bradebex.esus.model.res.notificacao;

import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * A lotação's subscription to a topic: whether it is one of the topic's own subscribers or one of the others
 * (demaisInscrito), and whether it has read and seen the topic's last publication.
 */
@Entity
@Getter
@Setter
public class InscricaoTopicoNotificacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private TopicoNotificacao topico;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	/**
	 * Primitive booleans default to false on a new object and have no null state, unlike the
	 * Boolean wrappers used in the other entities.
	 */
	private boolean demaisInscrito;

	private boolean statusNotificarLido;

	private boolean statusNotificarVisto;
}
