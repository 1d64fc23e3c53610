/*
 * Flat read entity of a linked citizen: personal data, phones and two address sets, one from the
 * citizen record and one from the household, each kept as plain text.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AcompanhamentoCidadaosVinculados {

	/**
	 * The id is not generated, so each row must come with one.
	 */
	@Id
	private Long id;

	private String nomeCidadao;

	private String nomeSocialCidadao;

	private String cnsCidadao;

	private String cpfCidadao;

	/**
	 * LocalDate here, whereas OdsCidadaosVinculados keeps the same birth date as a java.util.Date.
	 */
	private LocalDate dataNascimentoCidadao;

	private String nomeSexoCidadao;

	private String identidadeGeneroCidadao;

	private String nomeRacaCorCidadao;

	private String telefoneCelular;

	private String telefoneContato;

	private String telefoneResidencial;

	/**
	 * Microarea is kept from two sources side by side; nothing here merges them.
	 */
	private String microareaTbCidadao;

	private String microareaTbCdsDomicilio;

	private String logradouroCidadao;

	private String numeroCidadao;

	private String complementoCidadao;

	private String bairroCidadao;

	private String cepCidadao;

	private String nomeMunicipioCidadao;

	private String siglaUFCidadao;

	private String nomeTipoLogradouroCidadao;

	private String logradouroDomicilio;

	private String numeroDomicilio;

	private String complementoDomicilio;

	private String bairroDomicilio;

	private String cepDomicilio;

	private String nomeMunicipioDomicilio;

	private String siglaUFDomicilio;

	private String nomeTipoLogradouroDomicilio;

	private Integer stPossuiFCDT;
}
