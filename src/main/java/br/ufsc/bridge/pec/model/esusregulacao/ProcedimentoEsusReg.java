/*
 * JPA entity with Lombok accessors whose id a database identity column generates on persist.
 */
package br.ufsc.bridge.pec.model.esusregulacao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ProcedimentoEsusReg {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long procedimentoInterno;

	private String codigoInterno;

	private String codigoUnificado;

	private String nome;

	/**
	 * Set only through its setter; nothing in this entity derives it from nome.
	 */
	@QueryEmbedded
	private String nomeFiltro;
}
