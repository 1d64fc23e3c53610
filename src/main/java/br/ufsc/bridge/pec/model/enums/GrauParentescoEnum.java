/*
 * Kinship degrees with ids 137L to 146L, each carrying a descricao and a nome that hold the same
 * text for every constant; no lookup by id is provided.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum GrauParentescoEnum implements EnumId<Long>, EnumDescription {

	CONJUGE_COMPANHEIRO(137L, "Cônjuge / Companheiro(a)", "Cônjuge / Companheiro(a)"),
	FILHO(138L, "Filho(a)", "Filho(a)"),
	ENTEADO(139L, "Enteado(a)", "Enteado(a)"),
	NETO_BISNETO(140L, "Neto(a) / Bisneto(a)", "Neto(a) / Bisneto(a)"),
	PAI_MAE(141L, "Pai / Mãe", "Pai / Mãe"),
	SOGRO(142L, "Sogro(a)", "Sogro(a)"),
	IRMAO_IRMA(143L, "Irmão / Irmã", "Irmão / Irmã"),
	GENRO_NORA(144L, "Genro / Nora", "Genro / Nora"),
	OUTRO_PARENTE(145L, "Outro parente", "Outro parente"),
	NAO_PARENTE(146L, "Não parente", "Não parente");

	private final Long id;
	private final String descricao;
	/**
	 * Kept as a field separate from descricao, so editing a label means changing both strings to
	 * keep them equal.
	 */
	private final String nome;

	GrauParentescoEnum(Long id, String descricao, String nome) {
		this.id = id;
		this.descricao = descricao;
		this.nome = nome;
	}
}
