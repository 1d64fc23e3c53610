/*
 * Records a Cidadao registered in an AtividadeColetiva, together with a stAvaliacaoAlterada flag.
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

import br.ufsc.bridge.pec.model.cidadao.Cidadao;

@Entity
@Getter
@Setter
public class AtividadeColetivaRegistroParticipante {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtividadeColetiva atividadeColetiva;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	/**
	 * A nullable Boolean, so besides true and false the flag can also be unset.
	 */
	private Boolean stAvaliacaoAlterada;
}
