/*
 * Pairs a lotação id with profile ids; being a Set, repeated ids collapse.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import java.util.Set;

import lombok.Data;

/**
 * The profiles to add to a lotação.
 */
@Data
public class LotacaoPerfilCnesInputDto {

	private Long lotacaoId;
	private Set<Long> perfis;
}
