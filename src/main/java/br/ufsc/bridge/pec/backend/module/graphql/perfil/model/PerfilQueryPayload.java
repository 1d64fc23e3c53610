/*
 * Immutable result of the paged profile query, holding the page's profiles plus its paging
 * metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil.model;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.model.perfil.Perfil;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class PerfilQueryPayload {
  private final List<Perfil> content;
  private final PageInfo pageInfo;
}
