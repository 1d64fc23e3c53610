/*
 * Maps a custom template created for a module: a name, the template body, a public flag, the
 * module kind stored by constant name, and the creating AtorPapel, loaded lazily.
 */
package br.ufsc.bridge.pec.model.modelopersonalizado;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.enums.TipoModuloEnum;
import br.ufsc.bridge.pec.model.papel.AtorPapel;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloPersonalizado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	/**
	 * Declared as a text column, so the body is not held to a default varchar length.
	 */
	@Column(columnDefinition = "text")
	private String modelo;

	private Boolean isPublico;

	@Enumerated(EnumType.STRING)
	private TipoModuloEnum tipoModulo;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtorPapel atorPapelCriador;
}
