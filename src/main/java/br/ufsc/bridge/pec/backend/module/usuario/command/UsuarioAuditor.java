/*
 * Records audit events for user account actions through AuditoriaService: password reset requests,
 * terms acceptance, password change and login outcomes. The reset and failed-login methods first
 * load user details through UsuarioAuditorDtoQuery, by id or by login. They then pick the event
 * type and message from the bloqueado flag. Only the password-change and login-success methods
 * pass a principal on to the audit service.
 */
package br.ufsc.bridge.pec.backend.module.usuario.command;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.backend.module.usuario.model.UsuarioAuditorDto;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class UsuarioAuditor {

	private final AuditoriaService auditoriaService;
	private final UsuarioAuditorDtoQuery usuarioAuditorDtoQuery;

	public void auditSolicitacaoDefinicaoSenha(Long id) {
		UsuarioAuditorDto usuarioAuditorDto = usuarioAuditorDtoQuery.execute(id);

		String prefix = "Solicitação de redefinição de senha para o profissional de CPF";
		AuditoriaEventosTipoEnum tipoEvento = AuditoriaEventosTipoEnum.TROCA_DE_SENHA;

		// A blocked user's reset is recorded as an unblock event instead, e.g. bloqueado true
		// gives DESBLOQUEIO_DE_USUARIO with the longer prefix.
		if (usuarioAuditorDto.getBloqueado()) {
			prefix =
					"Desbloqueio e solicitação de redefinição de senha para o profissional de CPF";
			tipoEvento = AuditoriaEventosTipoEnum.DESBLOQUEIO_DE_USUARIO;
		}

		// Details read as prefix, a space, the CPF from the loaded DTO, then a period; the
		// affected record is the professional's id.
		auditoriaService.audit(AuditoriaEventoDto.builder()
				.tipo(tipoEvento)
				.tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.PROFISSIONAL)
				.codigoRegistroAfetado(usuarioAuditorDto.getProfissionalId())
				.detalhes(String.format("%s %s.", prefix, usuarioAuditorDto.getCpf()))
				.build());
	}

	public void auditAceitarTermoUso() {
		auditoriaService.audit(new AuditoriaEventoDto(AuditoriaEventosTipoEnum.ACEITACAO_TERMO_USO));
	}

	/**
	 * Here the principal is passed explicitly to audit, unlike auditAceitarTermoUso.
	 */
	public void auditAlterarSenha(UserPrincipal principal) {
		auditoriaService.audit(new AuditoriaEventoDto(AuditoriaEventosTipoEnum.TROCA_DE_SENHA), principal);
	}

	public void auditLoginFailure(String username) {
		UsuarioAuditorDto usuarioAuditorDto = usuarioAuditorDtoQuery.execute(username);
		
		// A login that matches no user produces no audit event at all.
		if(usuarioAuditorDto != null) {
			// A blocked account gets a lockout event instead of a wrong-password one, with the
			// login used written into the details.
			if (usuarioAuditorDto.getBloqueado()) {
				auditoriaService.audit(AuditoriaEventoDto.builder()
						.tipo(AuditoriaEventosTipoEnum.BLOQUEIO_CONTA_USUARIO)
						.detalhes("Login bloqueado: " + username + ".")
						.build());
			} else {
				auditoriaService.audit(AuditoriaEventoDto.builder()
						.tipo(AuditoriaEventosTipoEnum.TENTATIVA_AUTENTICACAO_SEM_SUCESSO)
						.detalhes("Login ou senha incorretos. Login utilizado: " + username + ".")
						.build());
			}
		}
	}

	/**
	 * The caller's detalhes text is stored unchanged, alongside the given principal.
	 */
	public void auditLoginSuccess(UserPrincipal principal, String detalhes) {
		auditoriaService.audit(AuditoriaEventoDto.builder()
				.detalhes(detalhes)
				.tipo(AuditoriaEventosTipoEnum.TENTATIVA_AUTENTICACAO_SUCESSO)
				.build(), principal);
	}

}
