/*
 * Persists a specific allergy substance within a category, linked lazily to a Cbara substance, an
 * Imunobiologico and a MedicamentoCatmat.
 */
package br.ufsc.bridge.pec.model.alergia;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat;
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico;

@Entity
@Getter
@Setter
public class SubstanciaEspecificaAlergia {

	@Id
	private Long id;

	/**
	 * Nothing here requires exactly one of the substance references below, so any combination of
	 * them, including none, can be stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private CategoriaSubstanciaAlergia categoria;

	@ManyToOne(fetch = FetchType.LAZY)
	private SubstanciaCbaraAlergia substanciaCbara;

	@ManyToOne(fetch = FetchType.LAZY)
	private Imunobiologico imunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	private MedicamentoCatmat medicamentoCatmat;
}
