/*
 * A surgery or hospital stay entry with a description, a date and a note, linked to both a
 * Prontuario and an AtendimentoProfissional through atendProf.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AntecedenteCirurgiasInternacoes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendProf;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	private String descricao;

	/**
	 * A LocalDate with no time-of-day part.
	 */
	private LocalDate dataRealizada;

	private String observacao;
}
