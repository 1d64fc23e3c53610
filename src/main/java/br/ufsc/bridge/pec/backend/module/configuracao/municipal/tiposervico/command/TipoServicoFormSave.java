/*
 * Creates and persists a new TipoServico from the form name, always non-internal and attached to
 * the Localidade loaded for municipioId. Lombok @NonNull makes a null argument throw
 * NullPointerException before any work.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.command;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model.TipoServicoInputDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class TipoServicoFormSave {
  private final DAO dao;

  public TipoServico execute(@NonNull Long municipioId, @NonNull TipoServicoInputDto form) {
    TipoServico tipoServico = new TipoServico();
    tipoServico.setInterno(false);
    tipoServico.setNome(form.getNome());
    tipoServico.setMunicipio(dao.safeFind(Localidade.class, municipioId));
    dao.persist(tipoServico);
    return tipoServico;
  }
}
