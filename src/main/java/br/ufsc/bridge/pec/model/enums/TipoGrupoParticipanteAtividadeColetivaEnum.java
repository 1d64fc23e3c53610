/*
 * Participant-group kinds for collective activities, currently only REUNIAO with id 1 and its
 * display text, read through Lombok getters; no lookup by id exists.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoGrupoParticipanteAtividadeColetivaEnum implements EnumId<Long>, EnumDescription {

	REUNIAO(1L, "Reuniao");

	private final Long id;
	private final String descricao;

	TipoGrupoParticipanteAtividadeColetivaEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
