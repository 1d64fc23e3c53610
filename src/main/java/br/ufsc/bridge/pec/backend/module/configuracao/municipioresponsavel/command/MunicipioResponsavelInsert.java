/*
 * Creates an active municipal administrator for a locality and a professional and stamps it with
 * the current instant. The record starts with installation not concluded. After persisting it, the
 * administrator gets the profile flagged ADMINISTRADOR_MUNICIPAL through ComputePerfis, and the
 * new entity is returned.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.command;

import br.ufsc.bridge.pec.backend.module.acesso.command.ComputePerfis;
import br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model.MunicipioResponsavelInputDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao;
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.time.Instant;
import java.util.Collections;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MunicipioResponsavelInsert {
    private final DAO dao;
    private final ComputePerfis computePerfis;

    public AdministradorMunicipal execute(MunicipioResponsavelInputDto input) {
        AdministradorMunicipal administradorMunicipal = new AdministradorMunicipal();
        administradorMunicipal.setAtivo(true);
        // getReference builds JPA references from the input ids without loading Localidade or
        // Profissional.
        administradorMunicipal.setLocalidade(dao.getReference(Localidade.class, input.getLocalidade()));
        administradorMunicipal.setOwner(dao.getReference(Profissional.class, input.getProfissional()));
        administradorMunicipal.setDataAdicao(Instant.now());
        administradorMunicipal.setInstalacaoConcluida(false);

        // Persist happens before computePerfis, which is given this entity's id.
        dao.persist(administradorMunicipal);

        // QueryDSL fetchOne returns null when no profile matches and throws when more than one
        // matches. This assumes exactly one profile is flagged ADMINISTRADOR_MUNICIPAL.
        Long perfilAdmId = dao.queryFactory()
                .select(QPerfil.perfil.id)
                .from(QPerfil.perfil)
                .where(QPerfil.perfil.perfilPadrao.eq(PerfilPadrao.ADMINISTRADOR_MUNICIPAL))
                .fetchOne();

        computePerfis.execute(Collections.singleton(perfilAdmId), administradorMunicipal.getId());
        return administradorMunicipal;
    }
}
