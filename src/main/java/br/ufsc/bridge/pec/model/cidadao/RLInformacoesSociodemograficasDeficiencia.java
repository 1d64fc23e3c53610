/*
 * Join row pairing one InformacoesSociodemograficas with one Deficiencia, under its own generated
 * key. A record with several deficiencies has one row for each, and both ends load lazily.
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

/**
 * A deficiency the citizen declares in a sociodemographic record.
 */
@Entity
@Getter
@Setter
public class RLInformacoesSociodemograficasDeficiencia {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private InformacoesSociodemograficas informacoesSociodemograficas;

	@ManyToOne(fetch = FetchType.LAZY)
	private Deficiencia deficiencia;
}
