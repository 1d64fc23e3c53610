/*
 * Maps a record of a deleted AtendimentoProfissional, keeping its start time, Lotacao, Prontuario
 * and TipoAtendimentoProfissional. Its own uuid and the uuid of the corrected record are stored as
 * plain strings.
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
public class RetificacaoAtendimento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Instant dataExclusao;

	private Instant dataInicioAtendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoAtendimentoProfissional tipoAtendimentoProfissional;

	private String uuid;

	/**
	 * A string, not a foreign key, so the schema does not check that it matches an existing
	 * record.
	 */
	private String uuidAtendimentoProfissionalRetificado;
}
