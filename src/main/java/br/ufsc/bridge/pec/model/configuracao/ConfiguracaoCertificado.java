/*
 * Certificate setup of one municipality. It holds the AdministradorMunicipal who set it, the
 * enabling, inclusion and expiry instants, the certificate name and its stored senha, a requester
 * id, and one enable flag each for RNDS, CADSUS, farmacia, SINAN and e-SUS Regulação.
 */
package br.ufsc.bridge.pec.model.configuracao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfiguracaoCertificado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade localidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private AdministradorMunicipal admMunicipal;

	private Instant dataHabilitacao;

	private Instant dataInclusao;

	/**
	 * Instants are absolute points in time, so checking expiry against the current instant needs
	 * no time-zone conversion.
	 */
	private Instant dataValidadeCertificado;

	private String nomeCertificado;

	private String senhaCertificado;

	private String idSolicitante;

	private Boolean rndsHabilitado;

	private Boolean cadsusHabilitado;

	private Boolean farmaciaHabilitado;

	private Boolean sinanHabilitado;

	private Boolean esusRegulacaoHabilitado;
}
