/*
 * Maps the link between an EvolucaoOdontologica and a Procedimento, keyed by the pair through
 * EvolucaoOdontoProcedimentoId.
 */
package br.gov.bradebex.esus.model.res.odonto.evolucaoodonto;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvolucaoOdontoProcedimento {

	@EmbeddedId
	private EvolucaoOdontoProcedimentoId id;

	@MapsId("evolucaoOdontologicaId")
	@ManyToOne(fetch = FetchType.LAZY)
	private EvolucaoOdontologica evolucaoOdontologica;

	@MapsId("procedimentoId")
	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;
}
