/*
 * Records a numero for a lazily loaded Profissional and a TipoReceita, with a dataReserva instant,
 * a codigoPrescricaoDigital and a uuidTentativaGeracao; the database assigns the id.
 */
package br.ufsc.bridge.pec.model.sncr;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.enums.TipoReceita;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NumeracaoReceitaSncr {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissional;

	@Enumerated(EnumType.STRING)
	private TipoReceita tipoReceita;

	private String numero;

	/**
	 * DISPONIVEL, RESERVADA and UTILIZADA are written as strings. Nothing in this class ties
	 * dataReserva or codigoPrescricaoDigital to a particular status.
	 */
	@Enumerated(EnumType.STRING)
	private StatusNumeracaoReceitaSncrEnum status;

	private Instant dataReserva;

	private String codigoPrescricaoDigital;

	private String uuidTentativaGeracao;
}
