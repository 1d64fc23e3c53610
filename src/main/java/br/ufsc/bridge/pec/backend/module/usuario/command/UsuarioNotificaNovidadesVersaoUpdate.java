/*
 * Loads a user by id, stores the given notifica value as its notificaNovidadesVersao setting, then
 * persists and returns the user.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class UsuarioNotificaNovidadesVersaoUpdate {

  private final DAO dao;

  public Usuario execute(Long id, Boolean notifica) {
    Usuario usuario = dao.safeFind(Usuario.class, id);
    usuario.setNotificaNovidadesVersao(notifica);
    dao.persist(usuario);
    return usuario;
  }
}
