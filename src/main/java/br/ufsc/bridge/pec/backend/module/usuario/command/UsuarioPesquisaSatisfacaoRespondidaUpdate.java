/*
 * Records a user's satisfaction survey response by id, persisting the outcome and the current
 * time.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.backend.module.usuario.model.RespostaPesquisaSatisfacaoEnum;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioPesquisaSatisfacaoRespondidaUpdate {

	@Autowired
	private DAO dao;

	public Usuario execute(Long id, RespostaPesquisaSatisfacaoEnum tipoResposta) {
		Usuario usuario = dao.safeFind(Usuario.class, id);
		// Only ENVIADO counts as answered; any other response stores false but still stamps the
		// date, so a date alone does not mean the survey was sent.
		usuario.setPesquisaSatisfacaoRespondida(tipoResposta.equals(RespostaPesquisaSatisfacaoEnum.ENVIADO));
		usuario.setDataPesquisaSatisfacaoRespondida(Instant.now());
		dao.persist(usuario);
		return usuario;
	}
}
