/*
 * One saved individual registration form. It holds the citizen's cns and cpf strings, the
 * registering professional's id as a plain Long, status fields, three uuid strings and the full
 * form as JSON in a text column.
 */
package br.gov.bradebex.esus.model.cds.cadastroindividual;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CdsCadastroIndividual {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	private String uuidGrupo;

	private String uuidOrigem;

	private String cnsCidadao;

	private String cpfCidadao;

	private Date dataCadastro;

	private Long idProfissionalCadastrante;

	/**
	 * stFicha is a String. The recusa status is kept twice, as Integer stRecusaCadastro and
	 * Boolean statusRecusaCadastro, in separate columns that nothing here keeps in step.
	 */
	private String stFicha;

	private Integer stRecusaCadastro;

	private Boolean stVersaoAtual;

	private Boolean statusRecusaCadastro;

	private String versaoTransport;

	/**
	 * The whole form as it was saved (JSON), to be read back.
	 */
	@Column(columnDefinition = "text")
	private String conteudo;
}
