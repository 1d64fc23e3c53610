/*
 * Links an AtividadeColetiva to a CdsTemaSaude, with one row for each health theme attached to the
 * activity.
 */
package br.ufsc.bridge.pec.model.atividadecoletiva;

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
public class AtividadeColetivaTemaSaude {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtividadeColetiva atividadeColetiva;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsTemaSaude temaSaude;
}
