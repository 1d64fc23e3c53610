/*
 * Form for a team as EquipeCnesPersister fills it: the id is null for a new team, and
 * dataDesativacao is already parsed from the file's text.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import java.time.LocalDate;

import lombok.Data;

/**
 * A team of the CNES file, as it is saved: references by id.
 */
@Data
public class EquipeCnesFormDto {

	private Long id;
	private String area;
	private String ine;
	private String nome;
	private Long tipoEquipeId;
	private Long unidadeSaudeId;
	private LocalDate dataDesativacao;
}
