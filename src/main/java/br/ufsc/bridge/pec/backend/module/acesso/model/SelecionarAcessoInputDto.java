/*
 * Lombok's @Data generates the getter, setter, equals, hashCode and toString for id.
 */
package br.ufsc.bridge.pec.backend.module.acesso.model;

import lombok.Data;

/**
 * The access (its id) that the logged-in professional chooses to work under.
 */
@Data
public class SelecionarAcessoInputDto {

	private Long id;
}
