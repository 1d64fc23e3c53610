/*
 * Reads the stored password value and CPF for one user id, starting from the professional linked
 * to that user.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.backend.module.usuario.model.MUsuarioPasswordDto;
import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioPasswordDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;
import br.ufsc.bridge.querydsl.selection.Select;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioPasswordQuery {

  @Autowired private DAO dao;

  public UsuarioPasswordDto execute(final Long id) {
    final QUsuario qUsuario = QUsuario.usuario;

    Select<UsuarioPasswordDto> select = new Select(UsuarioPasswordDto.class);
    select.as(qUsuario.senha, MUsuarioPasswordDto.meta.password);
    select.as(QProfissional.profissional.cpf, MUsuarioPasswordDto.meta.cpf);

    // The inner join from professional to user means a user with no professional row matches
    // nothing, and fetchFirst then yields null instead of throwing.
    return dao.queryFactory()
        .query()
        .select(select)
        .from(QProfissional.profissional)
        .join(QProfissional.profissional.usuario(), qUsuario)
        .where(qUsuario.id.eq(id))
        .fetchFirst();
  }
}
