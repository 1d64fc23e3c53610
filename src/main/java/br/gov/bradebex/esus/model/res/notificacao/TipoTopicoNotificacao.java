/*
 * Maps the topic types that TopicoNotificacao refers to, keyed by caller-assigned id.
 */
package br.gov.bradebex.esus.model.res.notificacao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoTopicoNotificacao {

	@Id
	private Long id;
}
