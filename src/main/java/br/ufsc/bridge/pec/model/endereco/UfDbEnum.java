/*
 * Enum of 27 units with Long ids 1 to 27, in alphabetical order of sigla. It is looked up by id
 * through a static map built once, or by sigla through a linear scan.
 */
package br.ufsc.bridge.pec.model.endereco;

import br.ufsc.bridge.pec.model.common.EnumId;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.Getter;

@Getter
public enum UfDbEnum implements EnumId<Long> {

	AC(1L, "AC"),
	AL(2L, "AL"),
	AM(3L, "AM"),
	AP(4L, "AP"),
	BA(5L, "BA"),
	CE(6L, "CE"),
	DF(7L, "DF"),
	ES(8L, "ES"),
	GO(9L, "GO"),
	MA(10L, "MA"),
	MG(11L, "MG"),
	MS(12L, "MS"),
	MT(13L, "MT"),
	PA(14L, "PA"),
	PB(15L, "PB"),
	PE(16L, "PE"),
	PI(17L, "PI"),
	PR(18L, "PR"),
	RJ(19L, "RJ"),
	RN(20L, "RN"),
	RO(21L, "RO"),
	RR(22L, "RR"),
	RS(23L, "RS"),
	SC(24L, "SC"),
	SE(25L, "SE"),
	SP(26L, "SP"),
	TO(27L, "TO");

	private final Long id;
	private final String sigla;

	UfDbEnum(Long id, String sigla) {
		this.id = id;
		this.sigla = sigla;
	}

	/**
	 * Built after the constants during class initialisation. Collectors.toMap throws on a
	 * duplicate id, so ids must stay unique or the enum fails to load.
	 */
	private static final Map<Long, UfDbEnum> BY_ID = Arrays.stream(values()).collect(Collectors.toMap(UfDbEnum::getId, Function.identity()));

	public static UfDbEnum getById(Long id) {
		// null and unknown ids both give null: 24 returns SC, 99 returns null.
		return id == null ? null : BY_ID.get(id);
	}

	public static UfDbEnum getBySigla(String sigla) {
		for (UfDbEnum value : values()) {
			// Case-insensitive, so "sc" finds SC; a null sigla never matches and the method
			// returns null.
			if (value.sigla.equalsIgnoreCase(sigla)) {
				return value;
			}
		}
		return null;
	}
}
