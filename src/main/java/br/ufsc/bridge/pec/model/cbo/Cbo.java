/*
 * Persists an occupation code with its name, a filter form of the name for searches, and whether
 * it is available for lotação.
 */
package br.ufsc.bridge.pec.model.cbo;

import javax.persistence.Entity;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Cbo {

	@Id
	private Long id;

	private String cbo2002;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	private Boolean disponivelLotacao;
}
