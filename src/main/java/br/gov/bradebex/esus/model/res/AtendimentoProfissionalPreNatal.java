/*
 * Pre-natal extension of an AtendimentoProfissional; its primary key is that attendance's id,
 * copied in by MapsId.
 */
package br.gov.bradebex.esus.model.res;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoProfissionalPreNatal {

	/** The id of its professional attendance. */
	@Id
	private Long id;

	/**
	 * Although mapped as ManyToOne, the shared id is this table's key, so there is at most one row
	 * per attendance; atendProf must be set before persist.
	 */
	@MapsId
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendProf;

	private Long coUnicoPreNatal;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoEdema tipoEdema;

	private Boolean movimentacaoFetal;
}
