/*
 * One allergy of a Prontuario. Its substance is named either through SubstanciaEspecificaAlergia
 * or through the legacy category and free-text fields, and it points at its latest
 * AlergiaEvolucao.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.alergia.CategoriaSubstanciaAlergia;
import br.ufsc.bridge.pec.model.alergia.SubstanciaEspecificaAlergia;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Alergia {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CategoriaSubstanciaAlergia categoriaSubstanciaEspecificaLegado;

	/**
	 * The same coUnicoAlergia value appears on AlergiaEvolucao as a plain Long, with no mapped
	 * relation tying the two.
	 */
	private Long coUnicoAlergia;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private SubstanciaEspecificaAlergia substanciaEspecifica;

	private String substanciaEspecificaLegado;

	/**
	 * A stored link, not computed from the AlergiaEvolucao rows, so it changes only when it is set
	 * explicitly.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AlergiaEvolucao ultimaEvolucao;
}
