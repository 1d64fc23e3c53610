/*
 * Stores one received payload as raw bytes, with its file name, origin type and the Instant it was
 * received.
 */
package br.gov.bradebex.esus.model.res;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import br.ufsc.bridge.pec.model.transmissao.TipoOrigemDadoTransporteEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DadoTranspRecebidoOnline {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nomeArquivo;

	/**
	 * A plain byte[] with no Lob annotation, so the column type is left to the provider's default
	 * mapping.
	 */
	private byte[] dadoSerializado;

	/**
	 * Stored as the constant name, not the ordinal.
	 */
	@Enumerated(EnumType.STRING)
	private TipoOrigemDadoTransporteEnum tipoOrigem;

	private Instant dataRecebimento;
}
