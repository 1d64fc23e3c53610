/*
 * Maps the dental side of a professional attendance, keyed by that attendance's id, with its
 * referral types, a consultation type and a free-text field.
 */
package br.gov.bradebex.esus.model.res.odonto;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendimentoProfissionalOdonto {

	/** The id of its professional attendance. */
	@Id
	private Long id;

	@MapsId
	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToMany
	@JoinTable(name = "atendimento_profissional_odonto_tipo_encaminhamento", joinColumns = @JoinColumn(name = "atendimento_profissional_odonto_id"), inverseJoinColumns = @JoinColumn(name = "tipo_encam_odonto_id"))
	private List<TipoEncamOdonto> tipoConduta;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoConsultaOdonto tipoConsultaOdonto;

	private String observacaoRPC;
}
