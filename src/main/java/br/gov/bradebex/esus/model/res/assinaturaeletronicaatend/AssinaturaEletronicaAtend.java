/*
 * Maps a signed file for one AtendimentoProfissional, with its signing date and a lazy
 * StatusAssinatura. The id is generated on insert.
 */
package br.gov.bradebex.esus.model.res.assinaturaeletronicaatend;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AssinaturaEletronicaAtend {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	/**
	 * A byte array, so the whole file is held in memory whenever the entity is loaded.
	 */
	private byte[] blArquivo;

	private Date dtAssinatura;

	@ManyToOne(fetch = FetchType.LAZY)
	private StatusAssinatura stAssinatura;
}
