/*
 * Id-only reporting dimension mapped to an explicitly named table, so renaming the class leaves
 * the table mapping unchanged.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_dim_classificacao_risc_enc")
@Getter
@Setter
public class DimensaoClassificacaoRiscoEncaminhamento {

	@Id
	private Long id;
}
