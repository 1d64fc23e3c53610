/*
 * Writes the audit event for switching an access on or off through AuditoriaService. The event is
 * filed under the professional who owns the access, so the access is loaded by id only to read its
 * owner id, while the access id and the direction go into the details text.
 */
package br.ufsc.bridge.pec.backend.module.acesso.auditor;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto;
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum;
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoRegistroAfetadoEnum;
import br.ufsc.bridge.pec.model.papel.AtorPapel;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class AcessoAuditor {

	private final AuditoriaService auditoriaService;
	private final DAO dao;

	/**
	 * Records, as the given user, against the access's professional, that the access was turned on or off.
	 */
	public void auditAlterarAtivacao(final boolean ativo, final Long acessoId, final UserPrincipal userPrincipal) {
		this.auditoriaService.audit(AuditoriaEventoDto.builder()
			.tipo(AuditoriaEventosTipoEnum.ALTERNAR_ATIVACAO)
			.tipoRegistroAfetado(AuditoriaEventosTipoRegistroAfetadoEnum.PROFISSIONAL)
			.codigoRegistroAfetado(this.dao.safeFind(AtorPapel.class, acessoId).getOwnerId())
			.detalhes((ativo ? "Ativação" : "Inativação") + " do acesso " + acessoId + ".")
			.build(), userPrincipal);
	}
}
