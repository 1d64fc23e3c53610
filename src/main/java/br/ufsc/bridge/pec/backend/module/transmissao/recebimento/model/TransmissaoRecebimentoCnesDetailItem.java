/*
 * Lombok bean for one detail row: nomeEstabelecimento, tipoFicha and a Long quantidade.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class TransmissaoRecebimentoCnesDetailItem {

	private String nomeEstabelecimento;
	private String tipoFicha;
	private Long quantidade;
}
