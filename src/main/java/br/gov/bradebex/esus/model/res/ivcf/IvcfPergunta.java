/*
 * Maps the question rows that IvcfAplicacao refers to, keyed by caller-assigned id.
 */
package br.gov.bradebex.esus.model.res.ivcf;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class IvcfPergunta {

	@Id
	private Long id;
}
