/*
 * Extends one AtendimentoProfissional with its AtencaoDomiciliar data: origin, modality,
 * destination, three Cid10 codes and eligibility. AtencaoDomiciliarResposta,
 * AtendimentoProfissionalAtencaoDomiciliarQuestao and the Rl inelegibility entity all point back
 * to it through many-to-one links.
 */
package br.gov.bradebex.esus.model.atencaodomiciliar;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarDestino;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarModalidade;
import br.ufsc.bridge.pec.model.ad.AtencaoDomiciliarOrigem;
import br.ufsc.bridge.pec.model.cid10.Cid10;

@Entity
@Getter
@Setter
public class AtendimentoProfissionalAtencaoDomiciliar {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * A many-to-one link with no uniqueness declared, so more than one row could reference the
	 * same AtendimentoProfissional.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarOrigem origem;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarModalidade modalidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Principal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Secundario1;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Secundario2;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarDestino destino;

	/**
	 * A Boolean wrapper, so null means unset; tipoElegivel below is a separate optional link, and
	 * nothing here ties it to this flag.
	 */
	private Boolean elegivel;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtencaoDomiciliarTipoElegivel tipoElegivel;
}
