/*
 * Maps a school with its name and a lazily loaded locality; the key is assigned by the caller, not
 * generated.
 */
package br.ufsc.bridge.pec.model.inep;

import br.ufsc.bridge.pec.model.endereco.Localidade;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Inep {

	/**
	 * The school's INEP code.
	 */
	@Id
	private Long id;

	private String nome;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade localidade;
}
