/*
 * Maps one free-text entry belonging to an AtendimentoProfissional; the database assigns the id
 * when the row is inserted.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Column;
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
public class EvolucaoAvaliacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	/**
	 * Declaring the column as text keeps the 255-character default length of a plain JPA String
	 * column from applying.
	 */
	@Column(columnDefinition = "text")
	private String texto;
}
