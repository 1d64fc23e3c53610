/*
 * Holds cidadaoId and tipoLocalNascimentoId as raw Long keys, so neither is joined or lazily
 * loaded; the database generates the id.
 */
package br.ufsc.bridge.pec.model.saudeindigena;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CidadaoAldeado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Long cidadaoId;

	private Long tipoLocalNascimentoId;
}
