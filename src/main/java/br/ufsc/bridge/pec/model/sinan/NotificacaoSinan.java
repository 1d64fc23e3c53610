/*
 * Holds one notification's conteudo as unbounded text, plus identificadorOrigem and versaoApi
 * strings, tied lazily to an AtendimentoProfissional. NotificacaoSinanAgravo,
 * NotificacaoSinanEnvio and NotificacaoSinanSintoma rows each point back to it many-to-one.
 */
package br.ufsc.bridge.pec.model.sinan;

import javax.persistence.Column;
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
public class NotificacaoSinan {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private String identificadorOrigem;

	private String versaoApi;

	@Column(columnDefinition = "text")
	private String conteudo;
}
