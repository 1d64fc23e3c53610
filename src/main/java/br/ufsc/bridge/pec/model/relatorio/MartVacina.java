/*
 * Maps a JPA entity with its own id, so unlike the other Mart entities its coFatCidadaoPec is an
 * ordinary column and the mapping allows several rows per citizen. Each row holds a dose name and
 * order, an application date, noImunobiologico, sgImunobiologico and a gestational-week count.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MartVacina {

	@Id
	private Long id;

	private Long coFatCidadaoPec;

	private Long nuIdentificadorImuno;

	private String noDose;

	private Integer nuOrdemDose;

	@Temporal(TemporalType.DATE)
	private Date dtVacinaAplicada;

	private String noImunobiologico;

	private String sgImunobiologico;

	private Integer nuIdadeGestacionalSemanas;
}
