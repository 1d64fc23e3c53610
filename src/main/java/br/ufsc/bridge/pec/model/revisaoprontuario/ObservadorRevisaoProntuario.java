/*
 * Joins one RevisaoProntuario to one Lotacao, so a review can have many such rows. The database
 * generates the id on insert, and both ends load lazily.
 */
package br.ufsc.bridge.pec.model.revisaoprontuario;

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
public class ObservadorRevisaoProntuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private RevisaoProntuario revisao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;
}
