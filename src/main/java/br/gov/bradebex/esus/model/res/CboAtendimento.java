/*
 * Entity tying a Cbo and a municipio Localidade to an Integer duracao under a generated id; no
 * link to an attendance is mapped here.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CboAtendimento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo cbo;

	/**
	 * An Integer with no unit stated in this code; null is allowed.
	 */
	private Integer duracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade municipio;
}
