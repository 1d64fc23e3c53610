/*
 * Maps one dated step in a problem's history, written during an AtendimentoProfissional and
 * grouped with its siblings by coUnicoProblema. codigoSequencialEvolucao orders the steps, and the
 * state is kept as an enum name.
 */
package br.gov.bradebex.esus.model.res;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ProblemaEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private Long coUnicoProblema;

	private Long codigoSequencialEvolucao;

	/**
	 * LocalDate holds no time or zone, so only the calendar day of dataInicio and dataFim is kept.
	 */
	private LocalDate dataFim;

	private LocalDate dataInicio;

	/**
	 * Stored as the constant's name, so renaming a SituacaoProblemaEnum constant leaves existing
	 * rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private SituacaoProblemaEnum situacao;

	private String observacao;
}
