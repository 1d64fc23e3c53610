/*
 * Creates and saves an active general-administrator role owned by a given professional and flagged
 * as having finished installation, then links it to the installation profiles. execute saves the
 * role first and then saves one role-profile link for each profile that getPerfisInstalacao
 * returns.
 */
package br.ufsc.bridge.pec.backend.module.instalacao.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorGeral;
import br.ufsc.bridge.pec.model.papel.AtorPapelPerfil;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.perfil.Perfil;
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.util.List;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class CriarAdministradorGeral {		
	private final DAO dao;

	public AdministradorGeral execute(Profissional profissional) {
		AdministradorGeral adm = new AdministradorGeral();
		adm.setTipo(TipoAtorPapel.ADMINISTRADOR_GERAL);
		adm.setOwner(profissional);
		adm.setInstalacaoConcluida(true);
		adm.setAtivo(true);
		dao.persist(adm);

		// If no active profile of this type exists, no link is saved and the role is still
		// returned.
		this.getPerfisInstalacao().forEach(perfil -> {
			final AtorPapelPerfil atorPapelPerfil = new AtorPapelPerfil();
			atorPapelPerfil.setAtorPapel(adm);
			atorPapelPerfil.setPerfil(perfil);
			dao.persist(atorPapelPerfil);
		});

		return adm;
	}

	/**
	 * Returns every profile whose type is general administrator and that is marked active.
	 */
	public List<Perfil> getPerfisInstalacao() {
		return this.dao
				.queryFactory()
				.selectFrom(QPerfil.perfil)
				.where(QPerfil.perfil.tipoPerfil.eq(TipoAtorPapel.ADMINISTRADOR_GERAL))
				.where(QPerfil.perfil.ativo.eq(true))
				.fetch();
	}

}
