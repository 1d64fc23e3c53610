/*
 * Maps a JPA entity that pairs a lazily loaded FatoCidadaoPec with three LocalDate columns.
 * LocalDate has no time or zone, so the values are stored and read as plain calendar dates.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoRelatorioOperacionalGestante {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private FatoCidadaoPec fatoCidadaoPec;

	private LocalDate dataInicioGestacao;

	private LocalDate dataInicioPuerperio;

	private LocalDate dataFimPuerperio;
}
