/*
 * Carries one received batch: its number, the sender and their CPF, whether it was processed, its
 * instant and its transport data type id. Lombok's @Data generates the accessors.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.Instant;

import lombok.Data;

/**
 * Property names must stay in step with MTransmissaoRecebimentoLoteDto.
 */
@Data
@Metafy
public class TransmissaoRecebimentoLoteDto {

	private Long id;
	private Long numeroLote;
	private String responsavel;
	private String cpfResponsavel;
	private Boolean processado;
	private Instant data;
	private Long tipoDadoTransporteId;
}
