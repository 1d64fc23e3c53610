/*
 * Time dimension whose dataRegistroAsDate is mapped as a SQL DATE, so only the calendar day is
 * kept and any time of day is dropped.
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
public class DimensaoTempo {

	@Id
	private Long id;

	@Temporal(TemporalType.DATE)
	private Date dataRegistroAsDate;
}
