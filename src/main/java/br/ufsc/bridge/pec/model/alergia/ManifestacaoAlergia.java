/*
 * Persists a named allergy manifestation under an assigned id.
 */
package br.ufsc.bridge.pec.model.alergia;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ManifestacaoAlergia {

	@Id
	private Long id;

	private String nome;
}
