/*
 * Embeddable group of three lazy links, the Dsei, PoloBase and Aldeia of residence, whose columns
 * live in the owning entity's table rather than in a row of their own.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.saudeindigena.Aldeia;
import br.ufsc.bridge.pec.model.saudeindigena.Dsei;
import br.ufsc.bridge.pec.model.saudeindigena.PoloBase;

import lombok.Getter;
import lombok.Setter;

@Embeddable
@Getter
@Setter
public class EnderecoIndigena {

	@ManyToOne(fetch = FetchType.LAZY)
	private Dsei dseiResidencia;

	@ManyToOne(fetch = FetchType.LAZY)
	private PoloBase poloBaseResidencia;

	@ManyToOne(fetch = FetchType.LAZY)
	private Aldeia aldeiaResidencia;
}
