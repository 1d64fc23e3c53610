package br.ufsc.bridge.pec.model.cnes;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.processo.Processo;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ImportacaoCnes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Instant dataImportacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Processo processo;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade municipio;

	private Long unidadesSaudeNovas;

	private Long unidadesSaudeAtualizadas;

	private Long equipesNovas;

	private Long equipesAtualizadas;

	private Long profissionaisNovos;

	private Long profissionaisAtualizados;

	private Long lotacoesNovas;

	private Long lotacoesAtualizadas;

	private Long vinculacaoEquipesNovas;

	private Long vinculacaoEquipesAtualizadas;

	@Lob
	private String detalhes;
}
