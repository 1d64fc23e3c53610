/*
 * Lombok @Data holder for a team type's sigla, nome, descricao and codigoMs.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import lombok.Data;

@Data
public class TipoEquipeFormDto {

	private String sigla;

	private String nome;

	private String descricao;

	private String codigoMs;

}
