/*
 * Filled by LotacaoCnesDto2Form; a null id means the unique code was not found in the cache.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;


import lombok.Data;

/**
 * A lotação of the CNES file, as it is saved: references by id.
 */
@Data
public class LotacaoCnesFormDto {

	private Long id;
	private Long profissionalId;
	private Long unidadeSaudeId;
	private Long equipeId;
	private Long cboId;
}
