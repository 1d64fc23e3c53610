package br.gov.bradebex.esus.model.res.assinaturaeletronicaatend;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Maps a row holding only a caller-assigned id.
 */
@Entity
@Getter
@Setter
public class StatusAssinatura {

	@Id
	private Long id;
}
