/*
 * Maps one access justification that links a Prontuario to both the AtorPapel and the Usuario
 * involved, with the text and two timestamps. Each reference is a lazy, optional column, and the
 * id comes from the database on insert.
 */
package br.gov.bradebex.esus.model.res;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import lombok.Getter;
import lombok.Setter;

/**
 * Why a professional opened a citizen's prontuário.
 */
@Entity
@Getter
@Setter
public class JustificativaProntuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtorPapel atorPapel;

	@ManyToOne(fetch = FetchType.LAZY)
	private Usuario usuario;

	private String justificativa;

	/**
	 * Kept apart from dataAcessoProntuario, so the time the reason was written and the time of
	 * access can differ.
	 */
	private Date dataJustificativa;

	private Date dataAcessoProntuario;
}
