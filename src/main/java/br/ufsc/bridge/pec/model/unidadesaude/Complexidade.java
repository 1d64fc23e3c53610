/*
 * Complexity lookup with an assigned id and a sigla.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Complexidade {

	@Id
	private Long id;

	private String sigla;
}
