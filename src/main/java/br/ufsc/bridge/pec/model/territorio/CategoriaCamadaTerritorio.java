/*
 * Reference entity for polygon layer categories, with an assigned id, a name and its filter form.
 */
package br.ufsc.bridge.pec.model.territorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CategoriaCamadaTerritorio {

	@Id
	private Long id;

	private String nome;

	private String nomeFiltro;
}
