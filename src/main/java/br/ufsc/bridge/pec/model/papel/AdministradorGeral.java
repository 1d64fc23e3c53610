/*
 * AtorPapel subtype for the general administrator, adding a flag for whether installation was
 * completed.
 */
package br.ufsc.bridge.pec.model.papel;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AdministradorGeral extends AtorPapel {

	private Boolean instalacaoConcluida;
}
