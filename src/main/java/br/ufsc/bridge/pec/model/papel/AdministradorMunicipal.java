/*
 * AtorPapel subtype for a municipal administrator of one locality, holding an authorization text,
 * the times it was added and inactivated, and an installation flag. localidadeId reads
 * co_localidade without loading the Localidade.
 */
package br.ufsc.bridge.pec.model.papel;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AdministradorMunicipal extends AtorPapel {

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_localidade")
	private Localidade localidade;

	@Column(name = "co_localidade", insertable = false, updatable = false)
	private Long localidadeId;

	private String autorizacao;

	private Instant dataAdicao;

	private Instant dataInativacao;

	private Boolean instalacaoConcluida;
}
