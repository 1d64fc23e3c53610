/*
 * Seeds a municipality with its default profiles. insert first loads the PerfilPadrao values
 * already held by that municipality's Perfil rows. For each municipal default not yet present, it
 * persists a new active Perfil, then one PerfilRecurso per resource that
 * RecursosPerfilPadraoGetter gives for that default. A second run adds only the defaults still
 * missing, so it can be repeated without creating duplicate profiles.
 */
package br.ufsc.bridge.pec.backend.module.perfil.padrao;

import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.perfil.Perfil;
import br.ufsc.bridge.pec.model.perfil.PerfilPadrao;
import br.ufsc.bridge.pec.model.perfil.PerfilRecurso;
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil;

import java.util.List;

import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class PerfisPadraoMunicipioInsert {

  private final DAO dao;
  private final RecursosPerfilPadraoGetter recursosPerfilPadraoGetter;

  public void insert(final Long municipioId) {
    // The Localidade is taken by reference from the id alone and is set on every Perfil created in
    // this call.
    final Localidade localidade = this.dao.getReference(Localidade.class, municipioId);

    ///
    /// Perfis existentes são carregados para evitar inserir perfis já existentes
    ///

    final List<PerfilPadrao> perfisExistentes = this.dao.queryFactory().select(QPerfil.perfil.perfilPadrao)
        .from(QPerfil.perfil)
        .where(QPerfil.perfil.localidade().id.eq(municipioId))
        .fetch();

    PerfilPadrao.getPerfisMunicipais().stream()
        .filter(perfilPadrao -> !perfisExistentes.contains(perfilPadrao))
        .forEach(perfilPadrao -> this.insertPerfil(localidade, perfilPadrao));
  }

  private void insertPerfil(final Localidade localidade, final PerfilPadrao perfilPadrao) {
    final Perfil perfil = new Perfil();
    perfil.setNome(perfilPadrao.getNome());
    perfil.setPerfilPadrao(perfilPadrao);
    perfil.setLocalidade(localidade);
    perfil.setTipoPerfil(perfilPadrao.getTipoPerfil());
    perfil.setAtivo(true);

    // The Perfil must be persisted before its PerfilRecurso rows, because each of those rows
    // points back to it.
    this.dao.persist(perfil);

    ///
    /// Recursos do perfil são inseridos a partir do perfil padrão.
    ///

    final List<Resource> recursos = this.recursosPerfilPadraoGetter.get(perfilPadrao);
    recursos.forEach(recurso -> {
      final var perfilRecurso = new PerfilRecurso();
      perfilRecurso.setPerfil(perfil);
      // Each row stores only the resource's URI, not the Resource object.
      perfilRecurso.setRecurso(recurso.uri());
      this.dao.persist(perfilRecurso);
    });
  }

}
