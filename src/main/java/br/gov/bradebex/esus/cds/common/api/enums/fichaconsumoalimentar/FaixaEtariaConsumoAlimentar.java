/*
 * Three constants pairing a Long id with a description through EnumId and EnumDescription. The
 * reverse lookup here is named getDbEnumById, not getEnumById as in most sibling enums.
 */
package br.gov.bradebex.esus.cds.common.api.enums.fichaconsumoalimentar;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum FaixaEtariaConsumoAlimentar implements EnumId<Long>, EnumDescription {

	MENOR_SEIS_MESES(1L, "Crianças menores de 6 meses"),
	ENTRE_SEIS_E_VINTE_E_TRES_MESES(2L, "Crianças de 6 a 23 meses"),
	MAIOR_DOIS_ANOS(3L, "Crianças com 2 anos ou mais, adolescentes, adultos, gestantes e idosos");

	private final Long id;
	private final String descricao;

	FaixaEtariaConsumoAlimentar(Long id, String descricao) {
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
	 * Linear search by id. A null id returns null before the loop, and an unmatched id such as 0L
	 * also yields null rather than throwing as the built-in valueOf(String) would.
	 */
	public static FaixaEtariaConsumoAlimentar getDbEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (FaixaEtariaConsumoAlimentar value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
