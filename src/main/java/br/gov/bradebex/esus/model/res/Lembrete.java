/*
 * Maps a reminder header that ties the creating Profissional to a Prontuario. Its content and
 * changes live in LembreteEvolucao rows that point back here, and both references load lazily.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.profissional.Profissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Lembrete {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissionalCriador;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;
}
