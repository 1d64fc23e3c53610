/*
 * Looks up the professional linked to the given user id and returns null, not an Optional, when
 * none exists. fetchOne throws if more than one professional points to that user.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProfissionalByUsuarioIdQuery {

  @Autowired
  private DAO dao;

  public Profissional execute(Long usuarioId) {
    return dao
        .queryFactory()
        .selectFrom(QProfissional.profissional)
        .where(QProfissional.profissional.usuario().id.eq(usuarioId))
        .fetchOne();
  }
}
