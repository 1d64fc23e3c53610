/*
 * Maps an atestado issued during an AtendimentoProfissional, with an optional Cid10, a start
 * instant, a day count and a signing flag. The database assigns the id.
 */
package br.gov.bradebex.esus.model.res.atestado;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Atestado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private Boolean assinadoDigitalmente;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	private Instant dataAfastamento;

	/**
	 * An Integer object, so it can be null when no count is given; no sign or range is checked
	 * here.
	 */
	private Integer nuDiasAfastamento;

	/**
	 * A bare Long rather than an association, so no foreign key join or check applies to it.
	 */
	private Long tipoId;

	/**
	 * The text of the atestado, as the professional wrote it.
	 */
	private String descricao;
}
