/*
 * Lombok's @Data generates the getters, setters, equals and toString.
 */
package br.ufsc.bridge.pec.backend.module.perfil.model;

import lombok.Data;

/**
 * A profile as a list shows it: id and name.
 */
@Data
public class PerfilItemDto {
	private Long id;
	private String nome;
}
