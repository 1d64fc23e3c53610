/*
 * Lookup row holding a care priority classification, referenced by CuidadoCompartilhado,
 * CuidadoCompartilhadoEvol and GuiaEncaminhamento.
 */
package br.gov.bradebex.esus.model.res.cuidadocompartilhado;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ClassificacaoPrioridadeCuidado {

	/**
	 * No generator is declared, so the id must be set before saving.
	 */
	@Id
	private Long id;

	/**
	 * Stored as the constant's name, so renaming a ClassificacaoPrioridadeCuidadoDbEnum constant
	 * breaks reading existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private ClassificacaoPrioridadeCuidadoDbEnum classificacaoPrioridade;
}
