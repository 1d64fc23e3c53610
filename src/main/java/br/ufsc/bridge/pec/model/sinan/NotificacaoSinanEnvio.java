/*
 * Records a sending of a lazily loaded NotificacaoSinan: a situacaoEnvio stored by name, a
 * protocolo, the last send instant and a numeroNotificacaoSinan.
 */
package br.ufsc.bridge.pec.model.sinan;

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

import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NotificacaoSinanEnvio {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private NotificacaoSinan notificacaoSinan;

	/**
	 * The link is many-to-one, so one notification may have several envio rows, and nothing here
	 * limits which situacaoEnvio values those rows hold.
	 */
	@Enumerated(EnumType.STRING)
	private SituacaoEnvioSinanEnum situacaoEnvio;

	private String protocolo;

	private Instant dataUltimoEnvio;

	private String numeroNotificacaoSinan;

	/**
	 * The text column definition removes the default 255-character limit on erros when the schema
	 * is generated.
	 */
	@Column(columnDefinition = "text")
	private String erros;
}
