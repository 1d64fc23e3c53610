/*
 * Fact row keyed by nuUuidFicha that holds three free-text fields, campoAbertoSubjetivo,
 * campoAbertoObjetivo and campoAbertoPlano, under a non-generated id.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAppAtendimento {

	@Id
	private Long id;

	private String nuUuidFicha;

	private String campoAbertoSubjetivo;

	private String campoAbertoObjetivo;

	private String campoAbertoPlano;
}
