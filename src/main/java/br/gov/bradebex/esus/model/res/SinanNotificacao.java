/*
 * Maps a lookup row with a caller-assigned id, an age range, a Sexo, names and an active flag.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.ufsc.bridge.pec.model.enums.Sexo;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SinanNotificacao {

	@Id
	private Long id;

	private Boolean ativo;

	/**
	 * The bounds are separate nullable Longs, and nothing here checks that idadeMinima is not
	 * above idadeMaxima.
	 */
	private Long idadeMinima;

	private Long idadeMaxima;

	@Enumerated(EnumType.STRING)
	private Sexo sexo;

	private String nome;

	private String nomeFiltro;
}
