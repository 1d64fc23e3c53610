/*
 * Persists a referral guide tied to the AtendimentoProfissional and Prontuario it came from,
 * carrying a Cbo, a Cid10 code, a ClassificacaoPrioridadeCuidado priority and free-text
 * discussion. It repeats several CuidadoCompartilhado fields but holds no reference to one.
 */
package br.gov.bradebex.esus.model.res.cuidadocompartilhado;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GuiaEncaminhamento {

	/**
	 * The database assigns this on insert; it is null until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo cbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoPrioridadeCuidado classificacaoPrioridade;

	private String discussao;
}
