/*
 * Maps a citizen's entry in a health unit's waiting list. It records when the citizen entered and
 * left, the team, the service type and the kind of care asked for. When the citizen leaves, it
 * also records the reason, a note and how many contact attempts were made. Every reference loads
 * lazily.
 */
package br.ufsc.bridge.pec.model.listaespera;

import java.time.LocalDateTime;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.enums.ListaEsperaMotivoSaidaEnum;
import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ListaEspera {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaude;

	private Boolean ativo;

	private LocalDateTime dataSaida;

	private LocalDateTime dataEntrada;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipe;

	/**
	 * Stored by constant name, so renaming a constant in ListaEsperaTipoAtendimentoEnum leaves
	 * existing rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private ListaEsperaTipoAtendimentoEnum tipoAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoServico tipoServico;

	private String motivo;

	@ManyToOne(fetch = FetchType.LAZY)
	private CuidadoCompartilhadoEvol cuidadoCompartilhadoEvol;

	/**
	 * Also stored by constant name; together with dataSaida and observacaoSaida it describes the
	 * exit.
	 */
	@Enumerated(EnumType.STRING)
	private ListaEsperaMotivoSaidaEnum motivoSaida;

	private Integer tentativasContato;

	private String observacaoSaida;
}
