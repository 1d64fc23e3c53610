/*
 * Caregiver kinship options with ids 1L to 10L in declaration order. GrauParentescoEnum lists the
 * same kinships under ids 137L to 146L, so an id from one never identifies a constant of the
 * other.
 */
package br.ufsc.bridge.pec.model.enums;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

import lombok.Getter;

@Getter
public enum CuidadorDbEnum implements EnumId<Long>, EnumDescription {

	CONJUGE_COMPANHEIRO(1L, "Cônjuge/Companheiro(a)"),
	FILHO(2L, "Filho(a)"),
	ENTEADO(3L, "Enteado(a)"),
	NETO_BISNETO(4L, "Neto(a)/Bisneto(a)"),
	PAI_MAE(5L, "Pai/Mãe"),
	SOGRO(6L, "Sogro(a)"),
	IRMAO_IRMA(7L, "Irmão/Irmã"),
	GENRO_NORA(8L, "Genro/Nora"),
	OUTRO_PARENTE(9L, "Outro parente"),
	NAO_PARENTE(10L, "Não parente");

	private final Long id;
	private final String descricao;

	CuidadorDbEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
