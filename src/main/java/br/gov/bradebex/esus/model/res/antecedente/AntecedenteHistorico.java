/*
 * Maps a snapshot of antecedent data taken during an AtendimentoProfissional, made of
 * AntecedenteItem rows.
 */
package br.gov.bradebex.esus.model.res.antecedente;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AntecedenteHistorico {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendProf;

	/**
	 * Owned by the antecedenteHistorico field of AntecedenteItem, so each item must point back
	 * here to be linked. Persisting a new header also persists new items in this list.
	 */
	@OneToMany(mappedBy = "antecedenteHistorico", cascade = CascadeType.PERSIST)
	private List<AntecedenteItem> itens;
}
