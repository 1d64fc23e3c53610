/*
 * One RNDS submission for a professional's attendance. It holds the registry type, the JSON
 * payload as bytes, the send status, the attempt count and last-attempt time, the returned unique
 * id, and any error text with a possible solution.
 */
package br.ufsc.bridge.pec.model.configuracao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum;
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EnvioRnds {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String coUnicoAtendProf;

	private Long idAtendProf;

	/**
	 * Both enum fields here are stored by constant name, so constant names must stay stable.
	 */
	@Enumerated(EnumType.STRING)
	private TipoRegistroRndsEnum tipoRegistro;

	@Enumerated(EnumType.STRING)
	private StatusEnvioRndsEnum statusEnvio;

	private Boolean isRpm;

	/**
	 * assinado is primitive, so it defaults to false and never reads null, unlike the Boolean
	 * flags beside it.
	 */
	private boolean assinado;

	private Long idMunicipio;

	private String cnsProfissional;

	private byte[] jsonEnvio;

	private String versao;

	private Boolean necessitaEnvio;

	private Integer numeroTentativasEnvio;

	private Instant dataUltimaTentativa;

	private String idUnicoRnds;

	@Column(columnDefinition = "text")
	private String descricaoErro;

	private String possivelSolucao;

	private Boolean inativadoAutomaticamente;
}
