/*
 * Rebuilds the result of the last connection test from the two Configuracao keys that the
 * connection-test command writes. It returns null when no test has been recorded.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.configuracao.model.TesteConexaoDto;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AtivacaoAgendaOnlineUltimoTesteLoad {
    @Autowired
    private Configuracao configuracao;

    public TesteConexaoDto execute() {
        TesteConexaoDto teste = null;
        final Instant dataEvento = configuracao.get(Configuracao.agendaOnlineDataUltimoTesteConexao);
        // The saved date shows whether a test was ever recorded. Without it the method returns
        // null, even if a result value is present.
        if (dataEvento != null) {
            teste = new TesteConexaoDto();
            teste.setSucesso(configuracao.get(Configuracao.agendaOnlineResultadoUltimoTesteConexao));
            teste.setDataEvento(dataEvento);
        }
        return teste;
    }
}
