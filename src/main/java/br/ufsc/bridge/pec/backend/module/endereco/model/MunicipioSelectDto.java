/*
 * Option of a municipality select: id, name, IBGE code and its UF entity, with @Data accessors.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.pec.model.endereco.UF;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class MunicipioSelectDto {
	private Long id;
	private String nome;
	private String ibge;
	private UF uf;
}
