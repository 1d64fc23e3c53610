/*
 * Citizen fact with identifiers, names, and birth-time and sex dimensions kept as raw Long ids;
 * cidadao and cidadaoId are two separate columns.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoCidadaoPec {

	@Id
	private Long id;

	private Long cidadao;

	private Long cidadaoId;

	private String cns;

	private String cpf;

	private String nome;

	private String nomeSocial;

	private Long dimensaoTempoNascimentoId;

	private Long dimensaoSexoId;
}
