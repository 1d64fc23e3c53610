/*
 * Dose dimension with a nome, nomeApresentacao, numeroIdentificador, sigla and a nullable Integer
 * ordem, keyed by a non-generated id.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DimensaoDoseImunobiologico {

	@Id
	private Long id;

	private String nome;

	private String nomeApresentacao;

	private String numeroIdentificador;

	private Integer ordem;

	private String sigla;
}
