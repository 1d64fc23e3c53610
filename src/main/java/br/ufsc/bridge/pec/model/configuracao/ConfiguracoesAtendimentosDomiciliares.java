/*
 * Relates two Equipe rows under one CfgAtencaoDomiciliar, one as pai and one as filho, with
 * tipoRelacionamento naming the kind of link. Both Equipe links and the configuration load lazily.
 */
package br.ufsc.bridge.pec.model.configuracao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares;
import br.ufsc.bridge.pec.model.equipe.Equipe;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfiguracoesAtendimentosDomiciliares {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CfgAtencaoDomiciliar cfgAtencaoDomiciliar;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe identificadorNacionalEquipePai;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe identificadorNacionalEquipeFilho;

	/**
	 * Stored by constant name, so renaming a TipoConfiguracoesAtendimentosDomiciliares constant
	 * orphans existing rows, while reordering the constants does not.
	 */
	@Enumerated(EnumType.STRING)
	private TipoConfiguracoesAtendimentosDomiciliares tipoRelacionamento;
}
