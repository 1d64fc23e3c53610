/*
 * Persists a Ciap code with its description, a filter form of the description for searches, a
 * Cid10 for referral, and a Sexo value.
 */
package br.ufsc.bridge.pec.model.ciap;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.enums.Sexo;

@Entity
@Getter
@Setter
public class Ciap {

	@Id
	private Long id;

	private String codigoCiap;

	private String descricao;

	@QueryEmbedded
	private String descricaoFiltro;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10Encaminhamento;

	/**
	 * Stored by the Sexo constant's name, so renaming a constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	private Sexo sexo;
}
