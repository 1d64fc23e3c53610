/*
 * Maps a procedure group that holds only a caller-supplied id.
 */
package br.ufsc.bridge.pec.model.procedimento;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoProcedimentos {

	@Id
	private Long id;
}
