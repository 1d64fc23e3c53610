/*
 * Puericultura extension keyed by its AtendimentoProfissional's id through MapsId, storing
 * aleitamentoMaterno as an enum name.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoProfissionalPuericultura {

	/** The id of its professional attendance. */
	@Id
	private Long id;

	/**
	 * EnumType.STRING keeps constant names, so renaming a TipoAleitamentoMaterno constant stops
	 * old rows from loading.
	 */
	@Enumerated(EnumType.STRING)
	private TipoAleitamentoMaterno aleitamentoMaterno;

	@MapsId
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendProf;
}
