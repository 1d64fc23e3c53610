/*
 * Maps pairs of ParteBucal and Procedimento, each row with its own generated id; neither side
 * holds a collection of these rows, so they are found by querying this entity.
 */
package br.gov.bradebex.esus.model.res.odonto.evolucaoodonto;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ParteBucalProcedimento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private ParteBucal parteBucal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;
}
