/*
 * Answer row holding plain Long ids instead of mapped relations, so nothing checks that the
 * referenced rows exist.
 */
package br.gov.bradebex.esus.model.cds;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CidadaoResposta {

	@Id
	private Long id;

	private Long idCdsCadastroIndividual;

	private Long idPergunta;

	private Long idDetalhe;
}
