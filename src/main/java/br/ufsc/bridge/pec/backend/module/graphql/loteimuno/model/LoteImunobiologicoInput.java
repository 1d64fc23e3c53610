/*
 * Carries the fields of a vaccine lot form from GraphQL. Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model;

import java.time.LocalDate;

import lombok.Data;

/**
 * A lot to register (id null) or edit; the manufacturer is the one of idFabricante, else the one named nomeFabricante.
 */
@Data
public class LoteImunobiologicoInput {
	private Long id;
	private String lote;
	private Long idImunobiologico;
	private LocalDate validade;
	private Long idFabricante;
	private String nomeFabricante;
}
