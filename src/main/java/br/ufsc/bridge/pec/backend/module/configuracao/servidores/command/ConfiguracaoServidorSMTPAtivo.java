/*
 * Reports whether the SMTP server row with the highest id is flagged active, which is the same row
 * that ConfiguracaoServidorSMTPLoad returns.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.q4.QServidorSMTP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoServidorSMTPAtivo {
    @Autowired
    private DAO dao;

    public Boolean isAtivo() {
        final QServidorSMTP qServidor = QServidorSMTP.servidorSMTP;

        // fetchFirst returns null when the table is empty, and the ativo column itself may be
        // null; Boolean.TRUE.equals turns both cases into false.
        return Boolean.TRUE.equals(
            this
            .dao
            .queryFactory()
            .select(qServidor.ativo)
            .from(qServidor)
            .orderBy(qServidor.id.desc())
            .fetchFirst()
        );
    }
}
