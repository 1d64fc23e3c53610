/*
 * Holds the Horus integration setting of one health unit, keyed by that unit, with a lazily loaded
 * default unit and an active flag.
 */
package br.ufsc.bridge.pec.model.horus;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;

import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class IntegracaoHorus {

	@Id
	private Long unidadeId;

	@MapsId
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "unidade_id")
	private UnidadeSaude unidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaudePadrao;

	private Boolean ativo;
}
