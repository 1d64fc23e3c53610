/*
 * Lookup entity holding only a caller-assigned, non-generated id.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EstadoCivil {

	@Id
	private Long id;
}
