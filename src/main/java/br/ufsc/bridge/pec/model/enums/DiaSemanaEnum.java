/*
 * Weekday enum tying a Long id, a full label, an abbreviation and a java.time DayOfWeek. Ids run
 * from 1L for SEGUNDA to 7L for DOMINGO, the same numbering as DayOfWeek.getValue(). A constant is
 * found by id through a static map or by DayOfWeek through a scan. Three helpers return fixed day
 * orderings.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import java.time.DayOfWeek;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum DiaSemanaEnum implements EnumId<Long>, EnumDescription {

	SEGUNDA(1L, "Segunda-feira", "Seg", DayOfWeek.MONDAY),
	TERCA(2L, "Terça-feira", "Ter", DayOfWeek.TUESDAY),
	QUARTA(3L, "Quarta-feira", "Qua", DayOfWeek.WEDNESDAY),
	QUINTA(4L, "Quinta-feira", "Qui", DayOfWeek.THURSDAY),
	SEXTA(5L, "Sexta-feira", "Sex", DayOfWeek.FRIDAY),
	SABADO(6L, "Sábado", "Sáb", DayOfWeek.SATURDAY),
	DOMINGO(7L, "Domingo", "Dom", DayOfWeek.SUNDAY);

	private final Long id;
	private final String descricao;
	private final String abreviatura;
	private final DayOfWeek dayOfWeek;

	DiaSemanaEnum(Long id, String descricao, String abreviatura, DayOfWeek dayOfWeek) {
		this.id = id;
		this.descricao = descricao;
		this.abreviatura = abreviatura;
		this.dayOfWeek = dayOfWeek;
	}

	/**
	 * Duplicate ids would make toMap throw during class initialization.
	 */
	private static final Map<Long, DiaSemanaEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(DiaSemanaEnum::getId, Function.identity()));

	/**
	 * Null or unknown ids give null; 6L gives SABADO.
	 */
	public static DiaSemanaEnum getById(Long id) {
		return id == null ? null : BY_ID.get(id);
	}

	/**
	 * Identity comparison works because DayOfWeek is an enum; a null argument matches nothing and
	 * returns null.
	 */
	public static DiaSemanaEnum getEnumByDayOfWeek(DayOfWeek dayOfWeek) {
		for (DiaSemanaEnum value : values()) {
			if (value.dayOfWeek == dayOfWeek) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Monday to Friday only; List.of returns an unmodifiable list, so callers cannot add to it.
	 */
	public static List<DiaSemanaEnum> getDiasUteis() {
		return List.of(SEGUNDA, TERCA, QUARTA, QUINTA, SEXTA);
	}

	public static List<DiaSemanaEnum> getDiasSemanaInicioSegunda() {
		return List.of(SEGUNDA, TERCA, QUARTA, QUINTA, SEXTA, SABADO, DOMINGO);
	}

	/**
	 * The same seven days rotated so that DOMINGO comes first.
	 */
	public static List<DiaSemanaEnum> getDiasSemanaInicioDomingo() {
		return List.of(DOMINGO, SEGUNDA, TERCA, QUARTA, QUINTA, SEXTA, SABADO);
	}
}
