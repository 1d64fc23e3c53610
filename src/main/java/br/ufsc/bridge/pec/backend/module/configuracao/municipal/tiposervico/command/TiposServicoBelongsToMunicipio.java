/*
 * Checks that every given id belongs to a type visible to the municipality, meaning its own or one
 * with no municipality.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import static br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico.tipoServico;

import br.ufsc.bridge.pec.data.DAO;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TiposServicoBelongsToMunicipio {
  private final DAO dao;

  public Boolean execute(Long municipioId, List<Long> idsTipoServico) {
    // Fetches all visible ids and tests containsAll. With visible {1,2,3}, [2,3] gives true and
    // [4] gives false. An empty list gives true.
    return dao.queryFactory().select(tipoServico.id)
        .from(tipoServico)
        .where(tipoServico.municipio().id.eq(municipioId)
            .or(tipoServico.municipio().isNull()))
        .fetch().containsAll(idsTipoServico);
  }
}
