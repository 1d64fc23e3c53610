/*
 * Entity linking two Equipe rows, equipePrincipal and equipeVinculada, with a database-generated
 * id. Each link gets its own default-named join column, and both teams load lazily only when their
 * fields are touched.
 */
package br.ufsc.bridge.pec.model.vinculacao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.equipe.Equipe;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class VinculacaoEquipes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipePrincipal;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipeVinculada;
}
