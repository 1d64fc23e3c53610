/*
 * Filter naming one CNES with a receipt month and year; @Data adds accessors.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import lombok.Data;

@Data
public class TransmissaoRecebimentoCnesDetailFiltro {

	private String numCnes;
	private Integer mesRecebimento;
	private Integer anoRecebimento;
}
