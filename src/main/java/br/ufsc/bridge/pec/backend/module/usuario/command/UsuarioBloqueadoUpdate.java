/*
 * Sets the bloqueado flag by bulk update, choosing users by login or by id; both public overloads
 * build a predicate and share one private update.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import com.querydsl.core.types.dsl.BooleanExpression;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioBloqueadoUpdate {

	@Autowired
	private DAO dao;

	public Long setBloqueado(String username, Boolean status) {
		return setBloqueado(QUsuario.usuario.login.eq(username), status);
	}

	public Long setBloqueado(Long id, Boolean status) {
		return setBloqueado(QUsuario.usuario.id.eq(id), status);
	}

	/**
	 * Runs as a QueryDSL update statement instead of through the entity, and returns the affected
	 * row count, e.g. 0 when no user matches.
	 */
	private Long setBloqueado(BooleanExpression where, Boolean status) {
		return dao.queryFactory().update(QUsuario.usuario)
				.set(QUsuario.usuario.bloqueado, status)
				.where(where)
				.execute();
	}
}
