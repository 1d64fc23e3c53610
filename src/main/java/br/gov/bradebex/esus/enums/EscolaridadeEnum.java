/*
 * Fifteen constants, each holding a Long id and a description exposed through EnumId and
 * EnumDescription. getById resolves an id to a constant, and getPerguntaDetalheDbEnumId hands out
 * that same id, so both views of a constant share one number.
 */
package br.gov.bradebex.esus.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum EscolaridadeEnum implements EnumId<Long>, EnumDescription {

	/**
	 * Descriptions here are plain unaccented text such as "Pre escola exceto ca", so an exact
	 * comparison against an accented label would not match.
	 */
	CRECHE(1L, "Creche"),
	PRE_ESCOLA_EXCETO_CA(2L, "Pre escola exceto ca"),
	CLASSE_ALFABETIZADA_CA(3L, "Classe alfabetizada ca"),
	ENSINO_FUNDAMENTAL_1_A_4_SERIES(4L, "Ensino fundamental 1 a 4 series"),
	ENSINO_FUNDAMENTAL_5_A_8_SERIES(5L, "Ensino fundamental 5 a 8 series"),
	ENSINO_FUNDAMENTAL_COMPLETO(6L, "Ensino fundamental completo"),
	ENSINO_FUNDAMENTAL_ESPECIAL(7L, "Ensino fundamental especial"),
	ENSINO_FUNDAMENTAL_EJA_SERIES_INICIAIS_SUPLETIVO_1_A_4(8L, "Ensino fundamental eja series iniciais supletivo 1 a 4"),
	ENSINO_FUNDAMENTAL_EJA_SERIES_INICIAIS_SUPLETIVO_5_A_8(9L, "Ensino fundamental eja series iniciais supletivo 5 a 8"),
	ENSINO_MEDIO_MEDIO_2_CICLO(10L, "Ensino medio medio 2 ciclo"),
	ENSINO_MEDIO_ESPECIAL(11L, "Ensino medio especial"),
	ENSINO_MEDIO_EJA_SUPLETIVO(12L, "Ensino medio eja supletivo"),
	SUPERIOR_APERFEICOAMENTO_ESPECIALIZACAO_MESTRADO_DOUTORADO(13L, "Superior aperfeicoamento especializacao mestrado doutorado"),
	ALFABETIZACAO_PARA_ADULTOS_MOBRAL_ETC(14L, "Alfabetizacao para adultos mobral etc"),
	NENHUM(15L, "Nenhum");

	private final Long id;
	private final String descricao;

	EscolaridadeEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	/**
	 * The answer's code in the individual form's list of schooling levels (the same as the id).
	 */
	public Long getPerguntaDetalheDbEnumId() {
		// Returns the id field itself, so changing a constant's id changes this code as well.
		return id;
	}

	/**
	 * A null id, or an unknown one such as 16L, returns null; the scan compares ids with
	 * Long.equals.
	 */
	public static EscolaridadeEnum getById(Long id) {
		if (id == null) {
			return null;
		}
		for (EscolaridadeEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
