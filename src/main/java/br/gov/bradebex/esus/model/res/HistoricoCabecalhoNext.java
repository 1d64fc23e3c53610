/*
 * Maps a row keyed by a caller-assigned id holding coTipoApresentacao and the text
 * coUnicoRegistro, with no associations.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class HistoricoCabecalhoNext {

	@Id
	private Long id;

	private Long coTipoApresentacao;

	private String coUnicoRegistro;
}
