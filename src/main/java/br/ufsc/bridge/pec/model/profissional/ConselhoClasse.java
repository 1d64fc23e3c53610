/*
 * Maps a professional council with a supplied id, its name, a filter form of the name and an
 * acronym.
 */
package br.ufsc.bridge.pec.model.profissional;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConselhoClasse {

	@Id
	private Long id;

	private String nome;

	private String nomeFiltro;

	private String sigla;
}
