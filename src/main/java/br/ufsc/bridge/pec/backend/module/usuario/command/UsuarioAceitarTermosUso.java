/*
 * Loads a user by id, clears its termoUso flag, persists it and returns it; UsuarioCreateCommand
 * starts new users with that flag set to true.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioAceitarTermosUso {
	
	@Autowired
	private DAO dao;

	public Usuario execute(Long id) {
		Usuario usuario = dao.safeFind(Usuario.class, id);
		usuario.setTermoUso(false);
		dao.persist(usuario);
		return usuario;
	}
}
