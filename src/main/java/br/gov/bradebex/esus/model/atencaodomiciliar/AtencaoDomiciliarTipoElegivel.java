/*
 * Id-only lookup entity that AtendimentoProfissionalAtencaoDomiciliar.tipoElegivel points to; the
 * id is assigned, not generated.
 */
package br.gov.bradebex.esus.model.atencaodomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtencaoDomiciliarTipoElegivel {

	@Id
	private Long id;
}
