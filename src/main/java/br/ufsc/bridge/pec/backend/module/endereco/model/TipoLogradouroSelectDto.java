/*
 * Option of a street-type select: id, nome and numeroDne, with @Data accessors.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class TipoLogradouroSelectDto {
	private Long id;
	private String nome;
	private String numeroDne;
}
