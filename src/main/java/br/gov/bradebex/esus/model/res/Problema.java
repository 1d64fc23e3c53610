/*
 * Maps a problem on a Prontuario, coded by an optional Ciap or Cid10 or described by
 * descricaoOutro. It points to its latest ProblemaEvolucao through ultima_evolucao_id, and
 * coUnicoProblema matches the value carried by its ProblemaEvolucao rows.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Problema {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Ciap ciap;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	private Long coUnicoProblema;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ultima_evolucao_id")
	private ProblemaEvolucao ultimaEvolucao;

	/**
	 * Maps the same column as ultimaEvolucao, but only for reading. It gives the id without
	 * loading the entity, and it changes only when the row is reloaded after ultimaEvolucao is
	 * set.
	 */
	@Column(name = "ultima_evolucao_id", insertable = false, updatable = false)
	private Long problemaEvolucaoId;

	private String descricaoOutro;
}
