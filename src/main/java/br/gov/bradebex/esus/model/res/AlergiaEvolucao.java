/*
 * One evolution of an allergy, recorded in an AtendimentoProfissional: criticality, certainty,
 * reaction type, start date, note and manifestations. It matches an Alergia only through the
 * coUnicoAlergia value.
 */
package br.gov.bradebex.esus.model.res;

import java.time.LocalDate;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.alergia.GrauCertezaAlergia;
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AlergiaEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	private Long coUnicoAlergia;

	@ManyToOne(fetch = FetchType.LAZY)
	private CriticidadeAlergia criticidade;

	private LocalDate dataInicio;

	@ManyToOne(fetch = FetchType.LAZY)
	private GrauCertezaAlergia grauCerteza;

	/**
	 * ManyToMany is LAZY by default, and with no JoinTable given, the join table and its columns
	 * get the provider's default names.
	 */
	@ManyToMany
	private List<ManifestacaoAlergia> manifestacoes;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoReacaoAlergia tipoReacao;
}
