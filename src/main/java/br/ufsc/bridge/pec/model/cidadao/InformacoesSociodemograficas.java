/*
 * Sociodemographic record of a citizen: whether they have a deficiency, and whether they belong to
 * a traditional community, with that community as a lazy lookup. The deficiencies themselves are
 * listed by RLInformacoesSociodemograficasDeficiencia rows that point back here.
 */
package br.ufsc.bridge.pec.model.cidadao;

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
public class InformacoesSociodemograficas {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	private Boolean possuiDeficiencia;

	private Boolean isMembroComunidadeTradicional;

	@ManyToOne(fetch = FetchType.LAZY)
	private PovoComunidadeTradicional povoComunidadeTradicional;
}
