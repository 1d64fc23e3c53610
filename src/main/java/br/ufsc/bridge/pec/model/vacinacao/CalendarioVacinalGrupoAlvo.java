/*
 * JPA entity linking a CalendarioVacinal row to a GrupoAlvoVacinacao, with an optional
 * FaixaEtariaVacinacao, its description, a sexo and the mostrarNoCalendarioDoGrupo flag. Ids are
 * set by the application. The id* fields mirror the join columns read-only, so every write goes
 * through the associations.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.ufsc.bridge.pec.model.enums.Sexo;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "calendario_vacinal_grupo_alvo")
@Getter
@Setter
public class CalendarioVacinalGrupoAlvo {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_calendario_vacinal")
	private CalendarioVacinal calendarioVacinal;

	@Column(name = "co_calendario_vacinal", insertable = false, updatable = false)
	private Long idCalendarioVacinal;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_grupo_alvo")
	private GrupoAlvoVacinacao grupoAlvo;

	@Column(name = "co_grupo_alvo", insertable = false, updatable = false)
	private Long idGrupoAlvo;

	@ManyToOne(fetch = FetchType.LAZY)
	private FaixaEtariaVacinacao faixaEtaria;

	private String descricaoFaixaEtaria;

	private Boolean mostrarNoCalendarioDoGrupo;

	/**
	 * The column stores the constant's name, so a renamed Sexo constant no longer matches rows
	 * already stored.
	 */
	@Enumerated(EnumType.STRING)
	private Sexo sexo;
}
