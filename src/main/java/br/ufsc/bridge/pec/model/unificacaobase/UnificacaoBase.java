/*
 * Entity with only an assigned id, referenced by CidadaoUnificacaoBase.
 */
package br.ufsc.bridge.pec.model.unificacaobase;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class UnificacaoBase {

	@Id
	private Long id;
}
