/*
 * Individual registration fact that stores its citizen and time references as plain Long ids, so
 * no related row is loaded and joins must use these values.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoCadIndividual {

	@Id
	private Long id;

	private Long fatoCidadaoPecId;

	private Long idDimensaoTempo;

	private Long idDimensaoTempoValidade;

	private Integer stAlimentosAcabaramSemDinheiro;

	private Integer stComeuQueTinhaDinheiroAcabou;
}
