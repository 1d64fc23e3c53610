/*
 * Link row between a UnidadeSaude and a TipoServico with a generated id; nothing here stops the
 * same pair being stored twice.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class RlUnidadeSaudeTipoServico {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoServico tipoServico;

	/**
	 * Convenience constructor. The no-args one remains for JPA, and id stays null until the insert
	 * assigns it.
	 */
	public RlUnidadeSaudeTipoServico(UnidadeSaude unidadeSaude, TipoServico tipoServico) {
		this.unidadeSaude = unidadeSaude;
		this.tipoServico = tipoServico;
	}
}
