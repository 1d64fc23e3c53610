/*
 * Builds a general-administrator role with the same owner, type and flags as the saving command,
 * but never saves it and links no profiles, so the caller receives an unsaved object.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorGeral;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class CriarInstalador {		
	private final DAO dao;

	public AdministradorGeral execute(Profissional profissional) {
		AdministradorGeral adm = new AdministradorGeral();
		adm.setTipo(TipoAtorPapel.ADMINISTRADOR_GERAL);
		adm.setOwner(profissional);
		adm.setInstalacaoConcluida(true);
		adm.setAtivo(true);
		return adm;
	}

}
