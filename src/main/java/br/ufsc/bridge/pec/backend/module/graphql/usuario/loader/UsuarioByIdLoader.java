/*
 * Batch-loads users for GraphQL data loading: execute runs one query for the whole key set and
 * returns the matching users in a map keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario.loader;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.usuario.Usuario;
import br.ufsc.bridge.pec.model.usuario.q4.QUsuario;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UsuarioByIdLoader implements Loader<Long, Usuario> {

  @Autowired
  private DAO dao;

  @Override
  public Map<Long, Usuario> execute(final Set<Long> keys) {
    // Ids with no matching row get no entry in the map, so the caller sees them as missing instead
    // of null values.
    return dao.queryFactory().selectFrom(QUsuario.usuario)
        .where(QUsuario.usuario.id.in(keys)).fetch()
        .stream().collect(Collectors.toMap(Usuario::getId, Function.identity()));
  }

}
