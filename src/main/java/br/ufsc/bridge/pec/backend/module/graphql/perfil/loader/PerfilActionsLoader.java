/*
 * Computes, for each requested profile id, whether the client may delete that profile. One grouped
 * query counts the access links per profile and reads its default-profile marker. Each row then
 * becomes a PerfilActions keyed by profile id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;
import br.ufsc.bridge.pec.backend.module.graphql.perfil.model.PerfilActions;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapelPerfil;
import br.ufsc.bridge.pec.model.perfil.q4.QPerfil;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class PerfilActionsLoader implements Loader<Long, PerfilActions> {

  private final DAO dao;

  @Override
  public Map<Long, PerfilActions> execute(final Set<Long> keys) {

    var qAtorPapelPerfil = QAtorPapelPerfil.atorPapelPerfil;
    var qPerfil = QPerfil.perfil;

    // The right join keeps profiles that have no linking rows. Counting the nullable joined id
    // gives 0 for them, so every existing requested profile yields a row.
    var acessoCountByPerfilId =
        dao.queryFactory()
            .query()
            .select(qPerfil.id, qPerfil.perfilPadrao, qAtorPapelPerfil.atorPapel().id.count())
            .from(qAtorPapelPerfil)
            .groupBy(qPerfil.id, qPerfil.perfilPadrao)
            .rightJoin(qPerfil)
            .on(qPerfil.id.eq(qAtorPapelPerfil.perfil().id))
            .where(qPerfil.id.in(keys))
            .fetch();

    return acessoCountByPerfilId.stream()
        .collect(
            Collectors.toMap(
                t -> t.get(qPerfil.id),
                t -> {
                  var perfilActions = new PerfilActions();

                  var referenceCount = t.get(qAtorPapelPerfil.atorPapel().id.count());

                  var hasAcesso = referenceCount != null && referenceCount > 0;

                  // The default-profile marker wins over usage, so a default profile with 3
                  // accesses gets the default-profile message. A non-default profile with a count
                  // of 0 keeps the ActionDto that PerfilActions creates.
                  if (t.get(qPerfil.perfilPadrao) != null) {
                    perfilActions.setExcluir(
                        new ActionDto(false, "Perfil padrão não pode ser excluído"));
                  } else if (hasAcesso) {
                    perfilActions.setExcluir(
                        new ActionDto(false, "Perfil utilizado em um acesso não pode ser excluído"));
                  }

                  return perfilActions;
                }));
  }
}
