/*
 * Maps a row that carries only a caller-assigned id.
 */
package br.gov.bradebex.esus.model.res.antecedente;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoItemAntecedente {

	@Id
	private Long id;
}
