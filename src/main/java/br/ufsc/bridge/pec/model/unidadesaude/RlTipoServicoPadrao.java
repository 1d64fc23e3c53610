/*
 * Assigned-id row linking a SubtipoUnidadeSaude to a TipoServico, with both sides loaded lazily.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RlTipoServicoPadrao {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private SubtipoUnidadeSaude subtipoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoServico tipoServico;
}
