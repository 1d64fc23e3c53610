/*
 * Audit row for one Cnes import run. It records when the run happened, the Processo and
 * Profissional behind it, and the municipality it served. It then counts new and updated health
 * units, teams, professionals, lotações and team links, and keeps a free-text detail log. The
 * eight Integer counters are written only through the hand-written long setters below, so Lombok
 * generates no setters of those names, while its getters still return Integer.
 */
package br.ufsc.bridge.pec.model.cnes;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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

	private Integer unidadesSaudeNovas;

	private Integer unidadesSaudeAtualizadas;

	private Integer equipesNovas;

	private Integer equipesAtualizadas;

	private Integer profissionaisNovos;

	private Integer profissionaisAtualizados;

	private Integer lotacoesNovas;

	private Integer lotacoesAtualizadas;

	/**
	 * The two team-link counters stay Long and use Lombok's generated setters, so they accept null
	 * and skip the int narrowing.
	 */
	private Long vinculacaoEquipesNovas;

	private Long vinculacaoEquipesAtualizadas;

	/**
	 * A text column lets the detail log grow past a bounded varchar length.
	 */
	@Column(columnDefinition = "text")
	private String detalhes;

	// the import counts them as long; the list of imports reads them as int
	public void setUnidadesSaudeNovas(long unidadesSaudeNovas) {
		// Math.toIntExact throws ArithmeticException instead of wrapping: 42L is stored as 42, but
		// 3000000000L throws and leaves the field unchanged. The primitive parameter means these
		// counters cannot be set back to null through the setters.
		this.unidadesSaudeNovas = Math.toIntExact(unidadesSaudeNovas);
	}

	public void setUnidadesSaudeAtualizadas(long unidadesSaudeAtualizadas) {
		this.unidadesSaudeAtualizadas = Math.toIntExact(unidadesSaudeAtualizadas);
	}

	public void setEquipesNovas(long equipesNovas) {
		this.equipesNovas = Math.toIntExact(equipesNovas);
	}

	public void setEquipesAtualizadas(long equipesAtualizadas) {
		this.equipesAtualizadas = Math.toIntExact(equipesAtualizadas);
	}

	public void setProfissionaisNovos(long profissionaisNovos) {
		this.profissionaisNovos = Math.toIntExact(profissionaisNovos);
	}

	public void setProfissionaisAtualizados(long profissionaisAtualizados) {
		this.profissionaisAtualizados = Math.toIntExact(profissionaisAtualizados);
	}

	public void setLotacoesNovas(long lotacoesNovas) {
		this.lotacoesNovas = Math.toIntExact(lotacoesNovas);
	}

	public void setLotacoesAtualizadas(long lotacoesAtualizadas) {
		this.lotacoesAtualizadas = Math.toIntExact(lotacoesAtualizadas);
	}
}
