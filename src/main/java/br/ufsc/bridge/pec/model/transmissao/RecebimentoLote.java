/*
 * Received batch with the originating batch number, the reception time and the responsible
 * person's name, its filter form and an identifier.
 */
package br.ufsc.bridge.pec.model.transmissao;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RecebimentoLote {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String numLoteOriginadora;

	private Instant dataRecebimento;

	private String nomeResponsavel;

	private String nomeResponsavelFiltro;

	private String numIdentificadorResponsavel;

	/**
	 * A Long of the kind TipoOrigemDadoTransporteEnum.byID accepts; an unknown value there yields
	 * null.
	 */
	private Long tipoOrigemDadoTransp;
}
