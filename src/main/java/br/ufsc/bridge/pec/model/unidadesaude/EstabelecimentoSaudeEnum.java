/*
 * Table of CNES type and subtype code pairs, each mapped to a TipoEstabelecimentoEnum; the lookup
 * below scans it in declaration order.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import java.util.Objects;

import lombok.Getter;

@Getter
public enum EstabelecimentoSaudeEnum {

	POLICLINICA(4L, null, TipoEstabelecimentoEnum.POLICLINICA),
	CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_I(36L, "1", TipoEstabelecimentoEnum.CEO),
	CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_II(36L, "2", TipoEstabelecimentoEnum.CEO),
	CENTRO_DE_ESPECIALIDADES_ODONTOLOGICAS_CEO_III(36L, "3", TipoEstabelecimentoEnum.CEO),
	PRONTO_ATENDIMENTO_GERAL(73L, "1", TipoEstabelecimentoEnum.UPA),
	PRONTO_ATENDIMENTO_ESPECIALIZADO(73L, "2", TipoEstabelecimentoEnum.UPA),
	UPA(73L, "3", TipoEstabelecimentoEnum.UPA);

	private final Long tipoCoMs;
	private final String subtipoCoMs;
	private final TipoEstabelecimentoEnum tipoEstabelecimento;

	EstabelecimentoSaudeEnum(Long tipoCoMs, String subtipoCoMs, TipoEstabelecimentoEnum tipoEstabelecimento) {
		this.tipoCoMs = tipoCoMs;
		this.subtipoCoMs = subtipoCoMs;
		this.tipoEstabelecimento = tipoEstabelecimento;
	}

	/**
	 * The kind of establishment of a unit from its CNES type and subtype codes; any other unit is a UBS.
	 */
	public static TipoEstabelecimentoEnum getTipoEstabelecimento(Long tipoCoMs, String subtipoCoMs) {
		for (EstabelecimentoSaudeEnum estabelecimento : values()) {
			// The type is compared with equals, so a null tipoCoMs matches nothing. The subtype
			// uses Objects.equals, so POLICLINICA requires a null subtype. For example (36, "2")
			// gives CEO and (73, "3") gives UPA, while (4, "1") or (36, null) fall through to UBS.
			if (estabelecimento.tipoCoMs.equals(tipoCoMs) && Objects.equals(estabelecimento.subtipoCoMs, subtipoCoMs)) {
				return estabelecimento.tipoEstabelecimento;
			}
		}
		return TipoEstabelecimentoEnum.UBS;
	}
}
