package br.gov.bradebex.esus.model.cds.cadastroindividual;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CdsCadastroIndividual {

	@Id
	private Long id;

	private String uuid;

	private String uuidGrupo;

	private String uuidOrigem;

	private String cnsCidadao;

	private String cpfCidadao;

	private Date dataCadastro;

	private Long idProfissionalCadastrante;

	private String stFicha;

	private Integer stRecusaCadastro;

	private Boolean stVersaoAtual;

	private Boolean statusRecusaCadastro;
}
