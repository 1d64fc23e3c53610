/*
 * Writes a new batch-generation time of day to Configuracao under the same
 * horarioGeracaoLotesFichas key that the load command reads.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model.GeracaoLotesProcFichasDto;

import java.time.LocalTime;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class GeracaoLotesProcFichasUpdate {

    private final Configuracao configuracao;

    /**
     * Returns the time taken from the form, not a fresh read of the configuration, so the caller
     * gets back the value it sent.
     */
    public LocalTime alterarHorario(GeracaoLotesProcFichasDto form) {
        configuracao.set(Configuracao.horarioGeracaoLotesFichas, form.getHorario());

        return form.getHorario();
    }
}
