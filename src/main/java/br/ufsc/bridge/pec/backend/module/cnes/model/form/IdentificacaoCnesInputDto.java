/*
 * Plain holder of the file's identification; dataGeracao is kept as the file's text, unparsed.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;


import lombok.Data;

/**
 * The IDENTIFICACAO of a CNES file: the municipality (IBGE code) it describes and the version of its schema.
 */
@Data
public class IdentificacaoCnesInputDto {

	private String ibge;
	private String versao;
	private String dataGeracao;
}
