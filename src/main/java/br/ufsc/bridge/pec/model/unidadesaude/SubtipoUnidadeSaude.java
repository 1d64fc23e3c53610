/*
 * Unit subtype with a generated id, a lazy parent TipoUnidadeSaude and a codigoMs held as a
 * String, unlike the Long in TipoUnidadeSaude.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SubtipoUnidadeSaude {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String codigoMs;

	private String descricao;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoUnidadeSaude tipoUnidadeSaude;
}
