/*
 * Maps one version of a Lembrete, written from a Lotacao during an AtendimentoProfissional, with
 * its text, visibility, active flag and update time. Several rows can point to the same Lembrete.
 */
package br.gov.bradebex.esus.model.res;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LembreteEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lembrete lembrete;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private String descricao;

	private Boolean visibilidadePublica;

	private Boolean ativo;

	/**
	 * An Instant, so it is stored without a time zone of its own, unlike the Date fields used
	 * elsewhere here.
	 */
	private Instant dataUltimaAtualizacao;
}
