/*
 * Team entity with an assigned id; OdsCidadaosVinculados links it lazily and also copies ine and
 * nome as text.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.equipe;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EquipeCidadaoVinculacaoEquipe {

	@Id
	private Long id;

	private String ine;

	private String nome;
}
