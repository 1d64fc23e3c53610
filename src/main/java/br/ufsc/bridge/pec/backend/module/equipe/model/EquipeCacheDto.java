/*
 * Lombok gives accessors plus no-arg and all-args constructors, and the all-args one takes id then
 * ativo, in field order.
 */
package br.ufsc.bridge.pec.backend.module.equipe.model;


import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A team as the CNES import caches it.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EquipeCacheDto {

	private Long id;
	private Boolean ativo;
}
