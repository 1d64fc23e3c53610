/*
 * Switches every active SMTP server row to inactive in a single update and reports whether any row
 * changed.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.q4.QServidorSMTP;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoServidorSMTPDesabilitar {
    @Autowired
    private DAO dao;

    public Boolean execute() {
        final long execute = this
            .dao
            .queryFactory()
            .update(QServidorSMTP.servidorSMTP)
            .where(QServidorSMTP.servidorSMTP.ativo.eq(true))
            .set(QServidorSMTP.servidorSMTP.ativo, false)
            .execute();


        // execute returns the affected row count: one active row gives 1 and so true, while an
        // empty table, or a second call, gives 0 and so false.
        return execute != 0L;
    }
}
