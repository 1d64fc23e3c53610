/*
 * Fact keyed by nuUuidFicha that stores a birth instant and lazy links to the time, professional,
 * unit, team, CBO and place-of-care dimensions of the record.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoMarcaConsumoAlimnt {

	@Id
	private Long id;

	private String nuUuidFicha;

	/**
	 * Kept as an Instant, which is a point on the timeline, so turning it into a calendar birth
	 * date depends on the time zone used.
	 */
	private Instant dataNascimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoTempo dimensaoTempo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoLocalAtendimento dimensaoLocalAtendimento;
}
