/*
 * Form for a unit type; unlike the subtype's code, its codigoMs is numeric.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model;


import lombok.Data;

/**
 * A type of health unit of the CNES file.
 */
@Data
public class TipoUnidadeSaudeCnesFormDto {

	private Long id;
	private Long codigoMs;
	private String descricao;
}
