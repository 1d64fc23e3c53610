/*
 * Maps an immunobiological: a supplied id, its name, a filter form of the name, an acronym and the
 * stCovid flag.
 */
package br.ufsc.bridge.pec.model.loteimuno;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Imunobiologico {

	@Id
	private Long id;

	private String nome;

	private String nomeFiltro;

	private String sigla;

	private Boolean stCovid;
}
