/*
 * Replaces the stored SMTP configuration. Every existing ServidorSMTP row is deleted first, and
 * then one new active row built from the input is persisted and returned. After the delete, the
 * new row is the only row this call leaves behind, and it is the row that the Load and Ativo
 * commands then read.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.servidores.command;

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model.ConfiguracaoSMTPInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.ServidorSMTP;
import br.ufsc.bridge.pec.model.configuracao.q4.QServidorSMTP;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoServidorSMTPSave {
    @Autowired
    private DAO dao;

    public ServidorSMTP execute(final ConfiguracaoSMTPInput input) {
        // Deleta os servidores SMTP anteriores
        this
            .dao
            .queryFactory()
            .delete(QServidorSMTP.servidorSMTP)
            .execute();

        // Cria o novo servidor SMTP
        final ServidorSMTP servidor = new ServidorSMTP();

        // Each field is copied from the input as given, with no checks, so null input values end
        // up on the entity.
        servidor.setEmail(input.getEmail());
        servidor.setSenha(input.getSenha());

        servidor.setEndereco(input.getEndereco());
        servidor.setPorta(input.getPorta());
        servidor.setUsuario(input.getUsuario());

        // The registration time comes from the server clock at save time, not from the input. The
        // new row starts active whatever state the deleted rows were in.
        servidor.setDataRegistro(Instant.now());
        servidor.setAtivo(true);
        this.dao.persist(servidor);

        return servidor;
    }
}
