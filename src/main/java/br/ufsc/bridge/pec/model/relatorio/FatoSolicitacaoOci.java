/*
 * Maps a JPA entity that records a uuidFicha string against one lazily loaded
 * DimensaoProcedimento. The id has no generator and must be set by the caller.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoSolicitacaoOci {

	@Id
	private Long id;

	private String uuidFicha;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProcedimento dimensaoProcedimento;
}
