/*
 * Fact on an explicitly named table that references its citizen only through the raw Long
 * coFatCidadaoPec and carries nuCiap, nuCid, origin, situation and problem uuid values as text.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_fat_problema_condicao")
@Getter
@Setter
public class FatoProblemaCondicao {

	@Id
	private Long id;

	private Long coFatCidadaoPec;

	private Integer coSequencialEvolucao;

	private Integer coTipoFonte;

	private String nuCiap;

	private String nuCid;

	private String nuIdentificadorOrigem;

	private String nuIdentificadorSituacao;

	private String nuUuidProblema;
}
