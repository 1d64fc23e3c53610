/*
 * Checks whether the Agenda Online connection works and records the outcome. It saves the result
 * and its instant in Configuracao under the two keys that AtivacaoAgendaOnlineUltimoTesteLoad
 * reads back. It then returns them as a TesteConexaoDto.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.agendaonline.service.ConexaoAgendaOnlineService;
import br.ufsc.bridge.pec.backend.module.configuracao.model.TesteConexaoDto;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AtivacaoAgendaOnlineTesteConexao {

    private static final Logger log = LoggerFactory.getLogger(AtivacaoAgendaOnlineTesteConexao.class);
    private final Configuracao configuracao;
    private final ConexaoAgendaOnlineService conexaoAgendaOnlineService;

    public TesteConexaoDto execute() {
        final TesteConexaoDto teste = new TesteConexaoDto();
        // The timestamp is taken before the check, so it marks when the test started, not when it
        // ended.
        teste.setDataEvento(Instant.now());
        boolean sucesso;
        try {
            // A null answer from isConnected counts as a failure, the same as false.
            sucesso = Boolean.TRUE.equals(conexaoAgendaOnlineService.isConnected());
        } catch (Exception e) {
            // Any exception counts as a failed test and is logged at info level, not rethrown.
            // This way a failure is still saved and returned to the caller.
            sucesso = false;
            log.info(e.getLocalizedMessage(), e);
        }
        teste.setSucesso(sucesso);
        // Both keys are written on every run, so the saved result and date always belong to the
        // same test.
        configuracao.set(Configuracao.agendaOnlineResultadoUltimoTesteConexao, teste.getSucesso());
        configuracao.set(Configuracao.agendaOnlineDataUltimoTesteConexao, teste.getDataEvento());
        return teste;
    }

    public AtivacaoAgendaOnlineTesteConexao(
            final Configuracao configuracao,
            final ConexaoAgendaOnlineService conexaoAgendaOnlineService
    ) {
        this.configuracao = configuracao;
        this.conexaoAgendaOnlineService = conexaoAgendaOnlineService;
    }
}
