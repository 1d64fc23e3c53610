/*
 * Reads only the visualizouNovidades column for the Usuario row whose id equals the argument. It
 * builds a Querydsl JPA query from the DAO's query factory, so the whole entity is not loaded.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import com.querydsl.jpa.impl.JPAQuery;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioVisualizouNovidadesQuery {

    @Autowired
    private DAO dao;

    public boolean execute(Long usuarioId) {
        JPAQuery<Boolean> q = dao.queryFactory().query().select(QUsuario.usuario.visualizouNovidades).from(QUsuario.usuario);

        q.where(QUsuario.usuario.id.eq(usuarioId));

        // fetchFirst limits the query to one row, so at most one flag value is read.
        return q.fetchFirst();
    }

}
