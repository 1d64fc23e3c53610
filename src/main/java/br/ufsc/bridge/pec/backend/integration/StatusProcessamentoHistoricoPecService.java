/*
 * Reads one boolean setting through the shared configuration service on each call and turns it
 * into a yes or no.
 */
package br.ufsc.bridge.pec.backend.integration;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.model.configuracao.BooleanParamKey;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Service;

/**
 * Whether the clinical data of the processed records (the data warehouse's facts) can be shown in the history: the
 * system setting PROCESSAMENTO_HISTORICO_DISPONIVEL, available unless set to false.
 */
@Service
@RequiredArgsConstructor
public class StatusProcessamentoHistoricoPecService {

	/**
	 * The key is package-visible, so other code in this package can refer to the same setting.
	 */
	static final BooleanParamKey processamentoHistoricoDisponivel = new BooleanParamKey("PROCESSAMENTO_HISTORICO_DISPONIVEL");

	private final Configuracao configuracao;

	public boolean getStatusProcessamentoHistorico() {
		// A null (never set) or true value gives true; only an explicit false gives false.
		return !Boolean.FALSE.equals(this.configuracao.get(processamentoHistoricoDisponivel));
	}
}
