/*
 * JPA entity for a regulation status, holding its code, nome, sigla and color plus nullable flags
 * marking it as scheduled, confirmed or cancelled.
 */
package br.ufsc.bridge.pec.model.esusregulacao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class StatusEsusReg {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long codigoEsusRegulacao;

	private String nome;

	private String sigla;

	private String cor;

	private Boolean agendado;

	private Boolean confirmado;

	private Boolean cancelado;
}
