/*
 * Attaches one Cid10 and a situacao to a NotificacaoSinan, so one notification can carry several
 * such rows; the database assigns the id.
 */
package br.ufsc.bridge.pec.model.sinan;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NotificacaoSinanAgravo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private NotificacaoSinan notificacaoSinan;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	/**
	 * Stored by constant name, so SUSPEITO and CONFIRMADO must keep their spelling for saved rows
	 * to load.
	 */
	@Enumerated(EnumType.STRING)
	private SituacaoAgravoSinanEnum situacao;
}
