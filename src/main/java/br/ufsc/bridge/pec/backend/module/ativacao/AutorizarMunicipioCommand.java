/*
 * Authorizes a municipality's activation. execute loads the AdministradorMunicipal by id, stores
 * the given counter-key as its authorization and persists it. It then seeds defaults for its
 * localidade in a fixed sequence: profiles, agenda settings, home-care configuration and exam
 * groups. It returns the updated administrator.
 */
package br.ufsc.bridge.pec.backend.module.ativacao;

import br.ufsc.bridge.pec.backend.module.configuracao.ad.ConfigAtencaoDomiciliarInsert;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.GrupoExamePadraoInsert;
import br.ufsc.bridge.pec.backend.module.perfil.padrao.PerfisPadraoMunicipioInsert;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.papel.AdministradorMunicipal;

import org.springframework.stereotype.Component;

@Component
public class AutorizarMunicipioCommand {

  private final DAO dao;

  private final PerfisPadraoMunicipioInsert perfisPadraoMunicipioInsert;

  private final AutorizarMunicipioAgendaPadraoCommand autorizarMunicipioAgendaPadraoCommand;

  private final ConfigAtencaoDomiciliarInsert configAdInsert;

  private final GrupoExamePadraoInsert grupoExamePadraoInsert;

  /**
   * The localidade id is read once and passed to every seeding step, so all of them target the
   * municipality that belongs to this administrator.
   */
  public AdministradorMunicipal execute(Long id, String contraChave) {
    AdministradorMunicipal administradorMunicipal = dao.safeFind(AdministradorMunicipal.class, id);

    Long idLocalidade = administradorMunicipal.getLocalidade().getId();

    // The counter-key is saved before any seeding runs; LoadContraChaveAtivacaoMunicipioCommand
    // later reads this same autorizacao field.
    administradorMunicipal.setAutorizacao(contraChave);
    dao.persist(administradorMunicipal);

    // Each step runs only after the one before it returns, so an exception in any step skips all
    // the steps after it.
    perfisPadraoMunicipioInsert.insert(idLocalidade);
    autorizarMunicipioAgendaPadraoCommand.checkConfiguracoesAgendaPadrao(idLocalidade);
    configAdInsert.execute(idLocalidade);
    grupoExamePadraoInsert.execute(idLocalidade);

    return administradorMunicipal;
  }

  public AutorizarMunicipioCommand(
      final DAO dao,
      final PerfisPadraoMunicipioInsert perfisPadraoMunicipioInsert,
      final AutorizarMunicipioAgendaPadraoCommand autorizarMunicipioAgendaPadraoCommand,
      final ConfigAtencaoDomiciliarInsert configAdInsert,
      final GrupoExamePadraoInsert grupoExamePadraoInsert) {
    this.dao = dao;
    this.perfisPadraoMunicipioInsert = perfisPadraoMunicipioInsert;
    this.autorizarMunicipioAgendaPadraoCommand = autorizarMunicipioAgendaPadraoCommand;
    this.configAdInsert = configAdInsert;
    this.grupoExamePadraoInsert = grupoExamePadraoInsert;
  }
}
