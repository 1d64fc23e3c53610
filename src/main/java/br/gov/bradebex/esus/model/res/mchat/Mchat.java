/*
 * Maps an Mchat score for a Prontuario, taken in a professional attendance, that may point to
 * another Mchat row.
 */
package br.gov.bradebex.esus.model.res.mchat;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Mchat {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	/**
	 * Integer, so null means no score recorded, distinct from a score of zero.
	 */
	private Integer pontuacao;

	/**
	 * Self-reference to another row of this same table; being lazy, following a chain of such
	 * links loads one row at a time.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Mchat mChatRelacionado;

	private Boolean isMchatRf;
}
