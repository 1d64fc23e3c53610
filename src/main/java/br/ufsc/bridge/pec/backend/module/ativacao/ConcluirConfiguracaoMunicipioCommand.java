/*
 * Marks a municipality's installation as finished by loading its AdministradorMunicipal, setting
 * instalacaoConcluida to true and persisting it.
 */
package br.ufsc.bridge.pec.backend.module.ativacao;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import org.springframework.stereotype.Component;

@Component
public class ConcluirConfiguracaoMunicipioCommand {

  private final DAO dao;

  /**
   * Setting the flag again on an already finished administrator leaves it true.
   */
  public AdministradorMunicipal execute(Long id) {
    AdministradorMunicipal administradorMunicipal = dao.safeFind(AdministradorMunicipal.class, id);
    administradorMunicipal.setInstalacaoConcluida(true);
    dao.persist(administradorMunicipal);

    return administradorMunicipal;
  }

  public ConcluirConfiguracaoMunicipioCommand(final DAO dao) {
    this.dao = dao;
  }
}
