/*
 * Maps the JPA fact entity for a home-care record: uuid, attendance number, citizen CPF and CNS,
 * numbered pairs of professional, CBO, unit and team links, local, modality and dimensaoCondutaAD
 * links, and an embedded CondicoesAvaliadas. FatoAtendDomProblemaCondicao and FatoAtendDomProced
 * point here many-to-one, and this class holds no collection of them. All associations load
 * lazily.
 */
package br.ufsc.bridge.pec.model.relatorio.atendimentodomiciliar;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.relatorio.CondicoesAvaliadas;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.DimensaoLocalAtendimento;
import br.ufsc.bridge.pec.model.relatorio.DimensaoModalidadeAD;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoAtendimentoDomiciliar {

	@Id
	private Long id;

	private String nuUuidFicha;

	private Long nuAtendimento;

	private String cpfCidadao;

	private String cnsCidadao;

	/**
	 * The 1 and 2 suffixes give two links of the same target type. Each maps its own default join
	 * column, named from its field, so the pair must keep distinct names.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional dimensaoProfissional2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo dimensaoCbo2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoUnidadeSaude dimensaoUnidadeSaude2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe1;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoEquipe dimensaoEquipe2;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoLocalAtendimento dimensaoLocalAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoModalidadeAD dimensaoModalidadeAD;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCondutaAD dimensaoCondutaAD;

	/**
	 * The columns of CondicoesAvaliadas are stored in this entity's own table row, not in a
	 * separate table.
	 */
	@Embedded
	private CondicoesAvaliadas condicoesAvaliadas;
}
