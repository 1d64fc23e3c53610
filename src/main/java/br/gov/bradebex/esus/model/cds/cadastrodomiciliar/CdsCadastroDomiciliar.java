/*
 * Entity holding a generated id, a uuid and two Integer status codes.
 */
package br.gov.bradebex.esus.model.cds.cadastrodomiciliar;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CdsCadastroDomiciliar {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	/**
	 * An Integer, while StatusFichaEnum ids are Long, so any conversion between the two is left to
	 * callers.
	 */
	private Integer statusFicha;

	private Integer statusVersaoAtual;
}
