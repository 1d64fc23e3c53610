/*
 * Ties a TipoRisco to a Prontuario and an AtendimentoProfissional, all loaded lazily, with the
 * database assigning the id.
 */
package br.ufsc.bridge.pec.model.sdc;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Risco {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoRisco tipoRisco;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	/**
	 * Primitive boolean, unlike the Boolean fields elsewhere: it cannot be null and starts as
	 * false on a new instance.
	 */
	private boolean ativo;
}
