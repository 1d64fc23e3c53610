/*
 * Record kinds with ids 1 to 3 and display text, read through Lombok getters; no lookup by id is
 * defined in this enum.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum TipoRegistroRndsEnum implements EnumId<Long>, EnumDescription {

	VACINA(1L, "Vacina"),
	PRESCRICAO_MEDICAMENTO(2L, "Prescricao medicamento"),
	REGISTRO_ATENDIMENTO_CLINICO(3L, "Registro de atendimento clinico");

	private final Long id;
	private final String descricao;

	TipoRegistroRndsEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
