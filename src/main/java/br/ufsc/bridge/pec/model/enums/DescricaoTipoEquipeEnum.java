/*
 * Team-type labels whose description equals the constant name.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;

import lombok.Getter;

@Getter
public enum DescricaoTipoEquipeEnum implements EnumDescription {

	EMAD("EMAD"),
	EMAP("EMAP");

	private final String descricao;

	DescricaoTipoEquipeEnum(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Exact, case-sensitive comparison, so "emad" returns false; null also returns false because
	 * equals is called on the stored label.
	 */
	public static boolean isEmapOuEmad(String descricaoTipoEquipe) {
		return EMAD.getDescricao().equals(descricaoTipoEquipe) || EMAP.getDescricao().equals(descricaoTipoEquipe);
	}
}
