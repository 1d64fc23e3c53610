/*
 * Maps a condition group row: a key supplied by the caller rather than generated, and the group it
 * stands for, stored by the enum constant's name.
 */
package br.ufsc.bridge.pec.model.grupocondicao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.GrupoCondicaoEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoCondicao {

	@Id
	private Long id;

	@Enumerated(EnumType.STRING)
	private GrupoCondicaoEnum grupo;
}
