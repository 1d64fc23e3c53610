/*
 * Lookup entity for the dose_imunobiologico table, reached lazily from the calendar, rule and
 * record entities; the application sets its id.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "dose_imunobiologico")
@Getter
@Setter
public class DoseImunobiologico {

	@Id
	private Long id;

	private String nome;

	private String nomeApresentacaoDose;

	private Integer ordem;

	@QueryEmbedded
	private String sigla;
}
