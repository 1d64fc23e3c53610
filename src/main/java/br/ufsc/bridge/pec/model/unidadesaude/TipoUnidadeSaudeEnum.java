/*
 * Unit types by ministry code, each flagged as primary care or not.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import lombok.Getter;

@Getter
public enum TipoUnidadeSaudeEnum {

	POSTO_DE_SAUDE(1L, true),
	CENTRO_DE_SAUDE_UNIDADE_BASICA(2L, true),
	POLICLINICA(4L, false),
	CLINICA_CENTRO_DE_ESPECIALIDADE(36L, false),
	PRONTO_ATENDIMENTO(73L, false);

	private final Long tipoCoMs;
	private final boolean aps;

	TipoUnidadeSaudeEnum(Long tipoCoMs, boolean aps) {
		this.tipoCoMs = tipoCoMs;
		this.aps = aps;
	}

	/**
	 * The ministry code, as Kotlin callers reference it (TipoUnidadeSaudeEnum::tipoCoMs).
	 */
	public Long tipoCoMs() {
		return tipoCoMs;
	}

	/**
	 * Returns the flag of the first constant whose code equals the argument. isAps(2L) is true and
	 * isAps(73L) is false; null or unlisted codes give false.
	 */
	public static boolean isAps(Long tipoCoMs) {
		for (TipoUnidadeSaudeEnum tipo : values()) {
			if (tipo.tipoCoMs.equals(tipoCoMs)) {
				return tipo.aps;
			}
		}
		return false;
	}
}
