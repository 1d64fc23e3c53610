/*
 * Lombok-generated mutable bean pairing a CBO id with its minutes.
 */
package br.ufsc.bridge.pec.backend.module.cbo.model;

import lombok.Data;

/**
 * The scheduling length (minutes) of a CBO.
 */
@Data
public class CboDuracaoFormDto {

	private Long id;
	private Integer duracao;
}
