/*
 * Represents a health unit's entry in a Horus availability list, whose available quantity starts
 * at zero until it is set.
 */
package br.ufsc.bridge.pec.backend.module.horus.model;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UnidadeSaudeDisponibilidadeHorusDto implements Comparable<UnidadeSaudeDisponibilidadeHorusDto> {

	private UnidadeSaudeHorusDto unidadeSaude;
	private Boolean unidadePadrao;
	private Long quantidadeDisponivel = 0l;

	public UnidadeSaudeDisponibilidadeHorusDto(UnidadeSaudeHorusDto unidadeSaude, Boolean unidadePadrao) {
		super();
		this.unidadeSaude = unidadeSaude;
		this.unidadePadrao = unidadePadrao;
	}

	/**
	 * Puts the default unit ahead of the others and then orders by name, so a non-default "A"
	 * sorts after a default "B". Both flags and both names must be non-null.
	 */
	@Override
	public int compareTo(UnidadeSaudeDisponibilidadeHorusDto unidade) {
		if (this.getUnidadePadrao().booleanValue() != unidade.getUnidadePadrao().booleanValue()) {
			return this.getUnidadePadrao() ? -1 : 1;
		}
		return this.unidadeSaude.getNome().compareTo(unidade.unidadeSaude.getNome());
	}

}
