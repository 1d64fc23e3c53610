/*
 * Tells whether a tipo de serviço with a given name already exists, comparing names
 * case-insensitively. It searches the given municipality and also rows with no municipality. One
 * public overload serves creation. The other serves editing: it takes the municipality from the
 * stored record and excludes that record itself.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import static br.ufsc.bridge.pec.model.tiposervico.q4.QTipoServico.tipoServico;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.impl.JPAQuery;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoServicoExistsQuery {

  @Autowired
  private DAO dao;

  public Boolean execute(Long id, String nome) {
    TipoServico tipoServico = dao.safeFind(TipoServico.class, id);
    // A record with no municipality yields null here, and the private query then compares only
    // against other rows with no municipality.
    Long municipioId = tipoServico.getMunicipio() != null ? tipoServico.getMunicipio().getId() : null;
    return execute(id, nome, municipioId);
  }

  public Boolean execute(String nome, Long municipioId) {
    return execute(null, nome, municipioId);
  }

  private Boolean execute(@Nullable Long id, String nome, Long municipioId) {
    JPAQuery<Integer> select = dao.queryFactory().select(Expressions.ONE);
    select.from(tipoServico);
    select.where(tipoServico.nome.equalsIgnoreCase(nome));
    if (municipioId == null) {
      select.where(tipoServico.municipio().isNull());
    } else {
      // A name taken by a row with no municipality also counts as existing, so municipal names
      // cannot repeat it.
      select.where(tipoServico.municipio().id.eq(municipioId).or(tipoServico.municipio().isNull()));
    }
    if (id != null) {
      select.where(tipoServico.id.ne(id));
    }

    return select.fetchCount() > 0;
  }
}
