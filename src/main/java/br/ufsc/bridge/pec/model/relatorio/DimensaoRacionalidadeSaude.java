/*
 * JPA mapping with no column besides its id, which comes from the stored row rather than a
 * generator.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * The DW's health rationality of an individual attendance: ids 1 to 6 are RacionalidadeEmSaudeEnum's codes, 7 is
 * "não informado".
 */
@Entity
@Getter
@Setter
public class DimensaoRacionalidadeSaude {

	@Id
	private Long id;
}
