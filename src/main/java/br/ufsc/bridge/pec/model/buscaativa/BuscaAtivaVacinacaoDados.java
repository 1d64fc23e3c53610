/*
 * Maps one row that pairs a citizen with an immunobiological dose. It carries the citizen's
 * identity, two microarea and address pairs (one from the TbCidadao source and one from the
 * TbCdsDomicilio source), and the immunobiological and dose with their codes, names or
 * abbreviations and order numbers.
 */
package br.ufsc.bridge.pec.model.buscaativa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao;
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio;

/**
 * Citizen and vaccine data shared by the busca ativa vacinação views (their dados()).
 */
@Entity
@Getter
@Setter
public class BuscaAtivaVacinacaoDados {

	/**
	 * The id is assigned rather than generated.
	 */
	@Id
	private Long id;

	private Long codigoCidadao;

	private String cpfCidadao;

	private String nomeCidadao;

	private String nomeSocialCidadao;

	private Boolean possuiFCDT;

	private String microareaTbCidadao;

	private String microareaTbCdsDomicilio;

	@ManyToOne(fetch = FetchType.LAZY)
	private EnderecoCidadao enderecoTbCidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	private EnderecoDomicilio enderecoTbCdsDomicilio;

	private Long codigoImunobiologico;

	private String nomeImunobiologico;

	private Integer numeroOrdemImunobiologico;

	private Long codigoDoseImunobiologico;

	private String siglaDoseImunobiologico;

	private Integer numeroOrdemDoseImunobiologico;
}
