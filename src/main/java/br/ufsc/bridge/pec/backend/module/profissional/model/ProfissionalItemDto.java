/*
 * Holds one row of a professional listing; Lombok's @Data supplies the accessors, equality and
 * toString.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import lombok.Data;

/**
 * A professional in a list: his user's state and whether he has lotações (active ones).
 */
@Data
public class ProfissionalItemDto {

	private Long id;
	private String nome;
	private String cpf;
	private String cns;
	private Boolean bloqueado;
	private Boolean semLotacao;
	private Boolean semLotacaoAtiva;
	private Long usuarioId;
}
