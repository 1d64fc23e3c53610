/*
 * Follow-up fact linking a FatoCidadaoPec to the FatoIvcf held in ultimoFatoIvcf, both loaded
 * lazily.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoOpAcompanhamentoIdosa {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoCidadaoPec fatoCidadaoPec;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoIvcf ultimoFatoIvcf;

	/**
	 * Mapped as TIMESTAMP, so the time of day is kept, unlike DimensaoTempo's DATE column.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date dtUltimaAvalMulti;
}
