/*
 * An encaminhamento made in an AtendimentoProfissional, and the owning side of that entity's
 * encaminhamentos list. It holds the risk class, an EspecialidadeSisreg, a Cid10 or Ciap
 * hypothesis, the reason, a complement and notes, plus its Prontuario.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Encaminhamento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * AtendimentoProfissional.encaminhamentos reads this column, so setting this field is what
	 * records the link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoRiscoEncaminhamento classificacaoRiscoEncaminhamento;

	private String complemento;

	@ManyToOne(fetch = FetchType.LAZY)
	private EspecialidadeSisreg especialidadeSisreg;

	/**
	 * Both hypothesis links are optional at this layer; nothing requires exactly one of them to be
	 * set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 hipoteseDiagnosticoCid10;

	@ManyToOne(fetch = FetchType.LAZY)
	private Ciap hipoteseDiagnosticoCiap;

	private String motivoEncaminhamento;

	private String observacoes;

	/**
	 * Stored separately from atendimentoProfissional, so nothing here forces it to match the
	 * Prontuario of that attendance's Atendimento.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;
}
