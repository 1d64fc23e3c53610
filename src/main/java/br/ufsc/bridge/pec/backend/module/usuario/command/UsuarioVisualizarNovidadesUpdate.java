/*
 * Loads the Usuario with the given id through the DAO, sets its visualizouNovidades flag to true
 * and persists it.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioVisualizarNovidadesUpdate {

    @Autowired
    private DAO dao;

    public Usuario execute(final Long usuarioId) {
        Usuario usuario = this.dao.safeFind(Usuario.class, usuarioId);

        usuario.setVisualizouNovidades(true);

        // The change is saved before the same instance is returned, so the caller gets the entity
        // with the flag already stored.
        dao.persist(usuario);

        return usuario;
    }

}
