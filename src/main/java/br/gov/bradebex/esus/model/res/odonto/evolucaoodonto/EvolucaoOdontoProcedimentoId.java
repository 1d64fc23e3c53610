/*
 * Composite key of EvolucaoOdontoProcedimento; its field names must match the @MapsId values
 * there, and value equality lets the persistence context compare keys.
 */
package br.gov.bradebex.esus.model.res.odonto.evolucaoodonto;

import java.io.Serializable;

import javax.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Embeddable
@Getter
@Setter
@EqualsAndHashCode
public class EvolucaoOdontoProcedimentoId implements Serializable {

	private Long evolucaoOdontologicaId;

	private Long procedimentoId;
}
