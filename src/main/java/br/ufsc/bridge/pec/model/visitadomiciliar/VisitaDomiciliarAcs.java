/*
 * Entity keyed by an application-set id, holding uuidVisitaDomiciliar, a free-text anotacao
 * declared as a text column, and a tipoVisita integer.
 */
package br.ufsc.bridge.pec.model.visitadomiciliar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class VisitaDomiciliarAcs {

	@Id
	private Long id;

	private String uuidVisitaDomiciliar;

	@Column(columnDefinition = "text")
	private String anotacao;

	private Integer tipoVisita;
}
