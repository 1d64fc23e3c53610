/*
 * Stores one codigoSinalSintoma and its descricaoSinalSintoma against a lazily loaded
 * NotificacaoSinan, so each entry of this kind is a separate row rather than a column on the
 * notification.
 */
package br.ufsc.bridge.pec.model.sinan;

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
public class NotificacaoSinanSintoma {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private NotificacaoSinan notificacaoSinan;

	private String codigoSinalSintoma;

	private String descricaoSinalSintoma;
}
