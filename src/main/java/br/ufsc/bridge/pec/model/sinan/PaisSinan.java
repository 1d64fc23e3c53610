/*
 * Pairs an Integer codigo with a lazily loaded Pais under a caller-assigned id; several rows may
 * reference the same Pais.
 */
package br.ufsc.bridge.pec.model.sinan;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Pais;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PaisSinan {

	@Id
	private Long id;

	private Integer codigo;

	@ManyToOne(fetch = FetchType.LAZY)
	private Pais pais;
}
