/*
 * A mutable bean whose accessors, equals, hashCode and toString are generated by Lombok's @Data
 * from the seven fields below.
 */
package br.ufsc.bridge.pec.backend.module.graphql.auditoria.model;

import java.time.Instant;

import lombok.Data;

/**
 * A user's request of an audit report: when it was asked, ran and ended, its status and the CSV it made.
 */
@Data
public class AuditoriaHistorico {

	private Long id;
	private Long idUsuario;
	private Instant dataInicio;
	private Instant dataFim;
	private Instant dataSolicitacao;
	private String status;
	private byte[] csv;
}
