/*
 * Reads the activation counter-key that AutorizarMunicipioCommand stores in an
 * AdministradorMunicipal's autorizacao field.
 */
package br.ufsc.bridge.pec.backend.module.ativacao;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.q4.QAdministradorMunicipal;

import org.springframework.stereotype.Component;

@Component
public class LoadContraChaveAtivacaoMunicipioCommand {

  private final DAO dao;

  /**
   * The argument is matched against the AdministradorMunicipal id; the result is null when no row
   * matches or the field was never set.
   */
  public String execute(Long lotacaoId) {
    return dao.queryFactory().query()
        .select(QAdministradorMunicipal.administradorMunicipal.autorizacao)
        .from(QAdministradorMunicipal.administradorMunicipal)
        .where(QAdministradorMunicipal.administradorMunicipal.id.eq(lotacaoId))
        .fetchOne();
  }

  public LoadContraChaveAtivacaoMunicipioCommand(final DAO dao) {
    this.dao = dao;
  }
}
