/*
 * Lombok bean with a CNES number, receipt month and year, a Long fichasRecebidas and
 * estabelecimentoOrigem.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class TransmissaoRecebimentoCnesDto {

	private String numCnes;
	private Integer mesRecebimento;
	private Integer anoRecebimento;
	private Long fichasRecebidas;
	private String estabelecimentoOrigem;
}
