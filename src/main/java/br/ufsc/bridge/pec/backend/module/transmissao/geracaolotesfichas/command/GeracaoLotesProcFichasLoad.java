/*
 * Reads the configured time of day for batch generation from Configuracao under the
 * horarioGeracaoLotesFichas key and returns it as a LocalTime.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;

import java.time.LocalTime;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class GeracaoLotesProcFichasLoad {

    private final Configuracao configuracao;

    public LocalTime loadHorario() {
        return configuracao.get(Configuracao.horarioGeracaoLotesFichas);
    }
}
