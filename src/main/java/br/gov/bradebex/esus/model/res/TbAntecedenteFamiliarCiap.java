/*
 * Maps one family-history entry of a Prontuario, coded by an optional CiapMS or Cid10, with an
 * observacao. References load lazily, and the database assigns the id on insert.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TbAntecedenteFamiliarCiap {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CiapMS ciapMS;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;
}
