/*
 * Reporting dimension with an identificador, mapped to an explicitly named table whose name is
 * shorter than the class name.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_dim_duracao_tratamento_med")
@Getter
@Setter
public class DimensaoDuracaoTratamentoMedicamento {

	@Id
	private Long id;

	private String identificador;
}
