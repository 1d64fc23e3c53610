/*
 * Lookup entity holding only an id; with no generator, the id must be set before persisting.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * A kind of deficiency; its id is the id of {@link br.ufsc.bridge.pec.model.enums.DeficienciaEnum}.
 */
@Entity
@Getter
@Setter
public class Deficiencia {

	@Id
	private Long id;
}
