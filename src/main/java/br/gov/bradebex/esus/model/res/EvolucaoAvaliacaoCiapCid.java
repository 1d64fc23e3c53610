/*
 * Maps one coded entry of an AtendimentoProfissional with lazy links to Ciap, Cid10 and Cid11 and
 * a free nota. Each link is its own optional column, so the mapping requires none of them and does
 * not stop several from being filled.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.cid11.Cid11;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvolucaoAvaliacaoCiapCid {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Ciap ciap;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid11 cid11;

	/**
	 * A plain Long with no association, so nothing here checks it against Problema or
	 * ProblemaEvolucao, which carry a field of the same name.
	 */
	private Long coUnicoProblema;

	private String nota;
}
