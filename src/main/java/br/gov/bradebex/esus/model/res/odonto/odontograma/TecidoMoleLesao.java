/*
 * Maps lesion types, keyed by caller-assigned id, that RlTecidoMoleLesao refers to.
 */
package br.gov.bradebex.esus.model.res.odonto.odontograma;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TecidoMoleLesao {

	@Id
	private Long id;
}
