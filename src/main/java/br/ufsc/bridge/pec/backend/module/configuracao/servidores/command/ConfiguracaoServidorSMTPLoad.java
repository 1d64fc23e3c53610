/*
 * Loads the SMTP server entity with the highest id, whatever its active flag is. Querydsl's
 * fetchFirst returns null when the table is empty, so callers must handle a null result.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.ServidorSMTP;
import br.ufsc.bridge.pec.model.configuracao.q4.QServidorSMTP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoServidorSMTPLoad {
    @Autowired
    private DAO dao;

    public ServidorSMTP load() {
        final QServidorSMTP qServidor = QServidorSMTP.servidorSMTP;

        return this
            .dao
            .queryFactory()
            .select(qServidor)
            .from(qServidor)
            .orderBy(qServidor.id.desc())
            .fetchFirst();
    }
}
