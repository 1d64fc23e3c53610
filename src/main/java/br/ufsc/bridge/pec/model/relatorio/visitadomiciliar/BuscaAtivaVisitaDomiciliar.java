/*
 * Holds four independent nullable Boolean flags under a caller-assigned id, reached one-to-one
 * from MotivoVisitaDomiciliar.
 */
package br.ufsc.bridge.pec.model.relatorio.visitadomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class BuscaAtivaVisitaDomiciliar {

	@Id
	private Long id;

	private Boolean stBolsaFamilia;

	private Boolean stConsulta;

	private Boolean stExame;

	private Boolean stVacina;
}
