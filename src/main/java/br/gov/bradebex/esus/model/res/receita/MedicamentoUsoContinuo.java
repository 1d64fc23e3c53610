/*
 * JPA entity with a database-generated id that lazily links a Prontuario to a ReceitaMedicamento;
 * the id is null until the insert runs.
 */
package br.gov.bradebex.esus.model.res.receita;

import br.gov.bradebex.esus.model.res.Prontuario;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MedicamentoUsoContinuo {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private ReceitaMedicamento receitaMedicamento;
}
