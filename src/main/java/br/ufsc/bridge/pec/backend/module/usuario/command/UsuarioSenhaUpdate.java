/*
 * Runs single-statement Querydsl updates on the user row selected by id, covering the
 * login-attempt counter, the forced-password-change flag, the password and the date of its last
 * change. Each method builds its update from dao.queryFactory() and executes it at once.
 * resetNumTentativasAcesso and setStatusTrocarSenha return the affected-row count, and the other
 * two methods discard it.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioSenhaUpdate {

    /**
     * Field-injected by Spring, so it is null if the class is built with new outside the
     * container.
     */
    @Autowired
    private DAO dao;

    /**
     * The returned count is the number of rows whose id matched, so 0 means no such user.
     */
    public Long resetNumTentativasAcesso(final Long id) {
        final QUsuario qUsuario = QUsuario.usuario;
        return dao.queryFactory()
                  .update(qUsuario)
                  .set(qUsuario.numTentativasAcesso, 0)
                  .where(qUsuario.id.eq(id))
                  .execute();
    }

    public Long setStatusTrocarSenha(final Long id, final Boolean status) {
        final QUsuario qUsuario = QUsuario.usuario;
        return dao.queryFactory()
                  .update(qUsuario)
                  .set(qUsuario.forcarTrocaSenha, status)
                  .where(qUsuario.id.eq(id))
                  .execute();
    }

    /**
     * Clears the stored date rather than setting it; a missing id goes unnoticed because the count
     * is discarded.
     */
    public void resetDataUltimaAtualizacaoSenha(final Long id) {
        final QUsuario qUsuario = QUsuario.usuario;
        dao.queryFactory()
           .update(qUsuario)
           .setNull(qUsuario.dataUltimaAtualizacaoSenha)
           .where(qUsuario.id.eq(id))
           .execute();
    }

    /**
     * Writes the password, clears the forced-change flag and stamps the server's current Instant
     * in one statement, so the three columns change together; the password is stored exactly as
     * passed.
     */
    public void setPassword(final Long id, final String password) {
        final QUsuario qUsuario = QUsuario.usuario;
        dao.queryFactory()
           .update(qUsuario)
           .set(qUsuario.senha, password)
           .set(qUsuario.forcarTrocaSenha, Boolean.FALSE)
           .set(qUsuario.dataUltimaAtualizacaoSenha, Instant.now())
           .where(qUsuario.id.eq(id))
           .execute();
    }
}
