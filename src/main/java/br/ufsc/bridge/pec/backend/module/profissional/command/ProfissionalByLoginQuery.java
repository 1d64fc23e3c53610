/*
 * Finds the professional whose linked user has the given login, fetch-joining that user so it is
 * loaded in the same query.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProfissionalByLoginQuery {

  @Autowired
  private DAO dao;

  public Optional<Profissional> execute(String login) {
    // No match gives an empty Optional. More than one matching row makes fetchOne throw instead of
    // picking one.
    return Optional.ofNullable(
        dao.queryFactory()
            .query()
            .select(QProfissional.profissional)
            .from(QProfissional.profissional)
            .join(QProfissional.profissional.usuario(), QUsuario.usuario)
            .fetchJoin()
            .where(QUsuario.usuario.login.eq(login))
            .fetchOne());
  }
}
