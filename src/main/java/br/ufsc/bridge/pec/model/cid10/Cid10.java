/*
 * Persists a Cid10 entry with its code and name, each paired with a filter form for searches, plus
 * a Sexo stored by constant name.
 */
package br.ufsc.bridge.pec.model.cid10;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.enums.Sexo;

@Entity
@Getter
@Setter
public class Cid10 {

	@Id
	private Long id;

	private String codigoCid10;

	@QueryEmbedded
	private String codigoCid10Filtro;

	private String nomeCid10;

	@QueryEmbedded
	private String nomeCid10Filtro;

	@Enumerated(EnumType.STRING)
	private Sexo sexo;
}
