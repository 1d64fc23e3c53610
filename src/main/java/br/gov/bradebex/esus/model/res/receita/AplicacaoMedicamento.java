/*
 * JPA entity mapped to tb_aplicacao_medicamento by explicit name, with an application-assigned id,
 * a nome and nuFrequencia.
 */
package br.gov.bradebex.esus.model.res.receita;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_aplicacao_medicamento")
@Getter
@Setter
public class AplicacaoMedicamento {

	@Id
	private Long id;

	private String nome;

	private Long nuFrequencia;
}
