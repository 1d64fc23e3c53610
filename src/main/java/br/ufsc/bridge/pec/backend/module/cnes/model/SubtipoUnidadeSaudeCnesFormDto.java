/*
 * Form for a unit subtype: tipo holds its parent type's id and codigoMs its code.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;


import lombok.Data;

/**
 * A subtype of health unit of the CNES file, under its type (id).
 */
@Data
public class SubtipoUnidadeSaudeCnesFormDto {

	private Long id;
	private Long tipo;
	private String codigoMs;
	private String descricao;
}
