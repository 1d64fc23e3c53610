/*
 * Top-level import report: an optional fatal error, the detail lists for professionals and health
 * units, and two capped counters that limit how many entries get collected while still counting
 * every occurrence.
 */
package br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DetalhesImportacaoCnesV1Dto {
	private ErroDto erro;
	private final List<ProfissionalDetalheImportacao> profissionais = new ArrayList<>();
	private final List<UnidadeSaudeDetalheImportacao> unidadesSaude = new ArrayList<>();
	/**
	 * Cap on the inconsistent records whose details are kept; it is serialized alongside the
	 * running total.
	 */
	private final int maximoRegistrosInconsistentes = 50;
	private AtomicLong totalRegistrosInconsistentes = new AtomicLong();
	private final int maximoProfissionaisSemAgendaConfigurada = 50;
	private AtomicLong totalProfissionaisSemAgendaConfigurada = new AtomicLong();

	/**
	 * Counts one more inconsistent record and returns true while the count stays within 50; the
	 * counter keeps growing, so after 53 calls the total is 53 and the last three calls returned
	 * false. AtomicLong keeps the count exact across concurrent callers.
	 */
	@JsonIgnore
	public boolean collectDetalhes() {
		return totalRegistrosInconsistentes.incrementAndGet() <= this.maximoRegistrosInconsistentes;
	}

	/**
	 * Applies the same capped counting to professionals without a configured schedule.
	 */
	@JsonIgnore
	public boolean collectProfissionalSemAgendaConfigurada() {
		return totalProfissionaisSemAgendaConfigurada.incrementAndGet() <= this.maximoProfissionaisSemAgendaConfigurada;
	}

	public ErroDto getErro() {
		return erro;
	}

	public List<ProfissionalDetalheImportacao> getProfissionais() {
		return profissionais;
	}

	public List<UnidadeSaudeDetalheImportacao> getUnidadesSaude() {
		return unidadesSaude;
	}

	public int getMaximoRegistrosInconsistentes() {
		return maximoRegistrosInconsistentes;
	}

	public AtomicLong getTotalRegistrosInconsistentes() {
		return totalRegistrosInconsistentes;
	}

	public int getMaximoProfissionaisSemAgendaConfigurada() {
		return maximoProfissionaisSemAgendaConfigurada;
	}

	public AtomicLong getTotalProfissionaisSemAgendaConfigurada() {
		return totalProfissionaisSemAgendaConfigurada;
	}

	public void setErro(final ErroDto erro) {
		this.erro = erro;
	}

}
