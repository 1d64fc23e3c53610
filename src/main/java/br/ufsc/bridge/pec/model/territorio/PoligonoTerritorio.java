/*
 * Map polygon on the territory, with a name, a description, three style enums and a
 * GeoJsonCollection. The enums are stored as their constant names. Every association is lazy, so
 * reading the category, collection or authors outside an open persistence context can fail.
 * Authorship is kept at three levels: team, Lotacao and unit. A separate Lotacao sits in
 * lotacaoAtualizacao.
 */
package br.ufsc.bridge.pec.model.territorio;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.geojson.GeoJsonCollection;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PoligonoTerritorio {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	private String descricao;

	@Enumerated(EnumType.STRING)
	private TipoVisibilidadePoligonoEnum visibilidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private CategoriaCamadaTerritorio categoria;

	@Enumerated(EnumType.STRING)
	private CorPoligonoEnum cor;

	@Enumerated(EnumType.STRING)
	private OpacidadePoligonoEnum opacidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private GeoJsonCollection geoJsonCollection;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipeAutor;

	/**
	 * lotacaoAutor and lotacaoAtualizacao point to the same entity type through two distinct
	 * foreign keys, so one can change without the other.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoAutor;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaudeAutor;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoAtualizacao;
}
