/*
 * JPA entity holding a Prontuario link, dates, flags and a FonteIdadeGestacionalEnum, with the
 * prontuario_id column mapped twice so the id can be read without loading the Prontuario.
 */
package br.gov.bradebex.esus.model.res.prenatal;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PreNatal {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long coUnicoPreNatal;

	private Date dataDesfecho;

	/**
	 * This relation is the only mapping that writes prontuario_id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "prontuario_id")
	private Prontuario prontuario;

	/**
	 * Read-only view of the same column: setting it stores nothing, and after setProntuario it
	 * keeps the loaded value until the entity is read again.
	 */
	@Column(name = "prontuario_id", insertable = false, updatable = false)
	private Long prontuarioId;

	private Date ultimoDum;

	/**
	 * Stored by constant name; FonteIdadeGestacionalEnum.parse maps those same names back from
	 * text.
	 */
	@Enumerated(EnumType.STRING)
	private FonteIdadeGestacionalEnum fonteIdadeGestacional;

	private Boolean altoRisco;

	private Boolean gravidezPlanejada;

	private Long tipoGravidezId;
}
