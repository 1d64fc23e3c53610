/*
 * Activity types carrying an id, display text and a health-activity flag, with getEnumById
 * resolving ids through a class-load map and tiposAtividadeEmSaude listing the flagged constants.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum TipoAtividadeEnum implements EnumId<Long>, EnumDescription {

	REUNIAO_DE_EQUIPE(1L, "Reuniao de equipe", false);

	private final Long id;
	private final String descricao;
	private final boolean atividadeEmSaude;

	TipoAtividadeEnum(Long id, String descricao, boolean atividadeEmSaude) {
		this.id = id;
		this.descricao = descricao;
		this.atividadeEmSaude = atividadeEmSaude;
	}

	private static final Map<Long, TipoAtividadeEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(TipoAtividadeEnum::getId, Function.identity()));

	public static TipoAtividadeEnum getEnumById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * Filtered once at class load; with REUNIAO_DE_EQUIPE flagged false the list is empty, and a
	 * constant added later appears in it only if its flag is true.
	 */
	public static final List<TipoAtividadeEnum> tiposAtividadeEmSaude = Arrays.stream(values()).filter(TipoAtividadeEnum::isAtividadeEmSaude).collect(Collectors.toList());
}
