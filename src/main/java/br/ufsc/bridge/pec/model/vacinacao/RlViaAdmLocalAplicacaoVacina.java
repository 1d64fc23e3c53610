/*
 * Join entity pairing one ViaAdministracaoVacina with one LocalAplicacaoVacinacao per row. Both
 * sides load lazily through default-named join columns, and the application sets the id.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * An application site allowed for an administration route.
 */
@Entity
@Getter
@Setter
public class RlViaAdmLocalAplicacaoVacina {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private ViaAdministracaoVacina viaAdministracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private LocalAplicacaoVacinacao localAplicacao;
}
