/*
 * Marks every user except the given logged-in one to be forced to change password, as one bulk
 * update built with the DAO's query factory; the affected row count is discarded.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.command;

import static br.ufsc.bridge.pec.model.usuario.q4.QUsuario.usuario;

import br.ufsc.bridge.pec.data.DAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoForcarRedefinirSenha {

	@Autowired
	private DAO dao;

	public void execute(Long usuarioLogadoId) {
		dao.queryFactory()
			.update(usuario)
			.set(usuario.forcarTrocaSenha, true)
			.where(usuario.id.ne(usuarioLogadoId))
			.execute();
	}

}
