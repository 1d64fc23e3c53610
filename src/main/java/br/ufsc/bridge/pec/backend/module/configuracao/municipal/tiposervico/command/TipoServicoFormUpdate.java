/*
 * Renames an existing TipoServico found by the form id and persists it. The interno flag and the
 * municipality stay untouched.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoUpdateFormDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoServicoFormUpdate {

  @Autowired
  private DAO dao;

  public TipoServico execute(@NonNull TipoServicoUpdateFormDto form) {
    TipoServico tipoServico = dao.safeFind(TipoServico.class, form.getId());
    tipoServico.setNome(form.getNome());
    dao.persist(tipoServico);

    return tipoServico;
  }
}
